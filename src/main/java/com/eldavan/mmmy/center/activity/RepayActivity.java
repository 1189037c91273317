/*
 * Shows a confirmation screen for repaying one installment of a pay plan and sends the repayment.
 * startRepay puts the plan, the bound bank card and the period into the intent, and parseIntent
 * reads them back. The page closes if the plan is missing, and fillPlanDetails also closes it when
 * no installment matches the period. Tapping confirm calls RepayModel.repay, and the result comes
 * back in update. update either opens the SMS code dialog or reports success and closes the page.
 * The dialog's resend and confirm callbacks call the same model, so their results also come back
 * through update.
 */
package com.eldavan.mmmy.center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.center.bean.PayPlanInfo;
import com.eldavan.mmmy.center.helper.SmsCodeInputDialog;
import com.eldavan.mmmy.center.model.RepayModel;
import com.eldavan.mmmy.loan.bean.BankBindInfo;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class RepayActivity extends XyBaseActivity {

    /**
     * startRepay and parseIntent both use these intent extra keys, so a value only comes through
     * if both sides use the same key.
     */
    private static final String KEY_PAY_INFO = "pay_info";
    private static final String KEY_BANK_INFO = "bank_info";
    private static final String KEY_PERIOD = "period";

    private TextView sumText;
    private TextView fee1Text;
    private TextView fee2Text;
    private TextView periodText;
    private TextView totalText;
    private TextView bankText;
    private TextView confirmText;

    private PayPlanInfo payPlanInfo;
    private BankBindInfo bankBindInfo;
    /**
     * Kept as the string the caller passed in. fillPlanDetails parses it to find the matching
     * installment, and every model call receives it unchanged.
     */
    private String period;

    private RepayModel repayModel;
    private SmsCodeInputDialog smsCodeDialog;

    /**
     * period must be integer text such as "2" that equals some installment's periodNo; otherwise
     * fillPlanDetails closes the page. The plan is read back with getSerializableExtra and a cast,
     * so it must survive that round trip.
     */
    public static void startRepay(Activity activity, PayPlanInfo planInfo, BankBindInfo bindInfo,
                                  String period) {
        Intent intent = new Intent(activity, RepayActivity.class);
        intent.putExtra(KEY_PAY_INFO, planInfo);
        intent.putExtra(KEY_BANK_INFO, bindInfo);
        intent.putExtra(KEY_PERIOD, period);
        activity.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        payPlanInfo = (PayPlanInfo) intent.getSerializableExtra(KEY_PAY_INFO);
        bankBindInfo = (BankBindInfo) intent.getSerializableExtra(KEY_BANK_INFO);
        period = intent.getStringExtra(KEY_PERIOD);
        if (null == payPlanInfo) {
            closePage(); // 数据传递有问题，页面无法正常显示
        }
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // update recognises this model's results by comparing references, so this exact instance
        // must be the one added to the list.
        repayModel = new RepayModel();
        models.add(repayModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("%s确认", AppConfig.getInstance().getTextConfig().getRepayment()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay;
    }

    @Override
    protected void initViews() {
        sumText = findViewById(R.id.tv_sum);
        fee1Text = findViewById(R.id.tv_fee_1);
        fee2Text = findViewById(R.id.tv_fee_2);
        periodText = findViewById(R.id.tv_period);
        totalText = findViewById(R.id.tv_total);
        bankText = findViewById(R.id.tv_bank);
        confirmText = findViewById(R.id.tv_confirm);

        confirmText.setText(String.format("确认%s", AppConfig.getInstance().getTextConfig().getRepayment()));
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRepay();
            }
        });

        // fillPlanDetails may close the page and return early, but the label setup below still
        // runs.
        fillPlanDetails();
        ((TextView) findViewById(R.id.tv_loan_detail_period))
                .setText(String.format("%s期限", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        ((TextView) findViewById(R.id.tv_balance_enough_for_pay))
                .setText(String.format("确认%s后，将从您的银行卡内扣收%s总额，请保证您的支付卡余额充足",
                        AppConfig.getInstance().getTextConfig().getRepayment(),
                        AppConfig.getInstance().getTextConfig().getShould()));
        ((TextView) findViewById(R.id.tv_borrow_total))
                .setText(String.format("总%s额", AppConfig.getInstance().getTextConfig().getRepayment()));
        ((TextView) findViewById(R.id.tv_amount_due))
                .setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getShould()));
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Notifications from any other model are left to the superclass.
        if (repayModel == o) {
            hideLoading();
            // A failed result, or one without data, only hides the loading indicator; nothing else
            // happens. For a P0001 response, requestType 0 only restarts the countdown of the
            // existing dialog, and any other type opens a new dialog.
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                // P0001：需要短信验证码确认
                if (TextUtils.equals(((BaseBean) updateInfo.data).code, "P0001")) {
                    showSmsCodeDialog(0 == updateInfo.requestType);
                } else {
                    ExToastUtils.show(String.format("%s成功", AppConfig.getInstance().getTextConfig().getRepayment()));
                    AppMonitor.getInstance().notifyRepaySuccess();
                    closePage();
                }
            }
        }
    }

    private void confirmRepay() {
        showLoading();
        // The resend path in showSmsCodeDialog makes this same call with the last argument set to
        // true.
        repayModel.repay(payPlanInfo.tradeOrderNo, "0", period, false);
    }

    @SuppressLint("SetTextI18n")
    private void fillPlanDetails() {
        PayPlanInfo.PayItem targetItem;
        int intPeriod;
        try {
            // For example, "3" gives 3. Null or non-numeric text throws NumberFormatException and
            // gives -99. The lookup below then compares -99 with each periodNo, and the page
            // closes if none is equal.
            intPeriod = Integer.parseInt(period);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            intPeriod = -99;
        }
        // A null or empty plan list leaves targetItem null, which closes the page.
        if (ExUtils.isEmpty(payPlanInfo.plans)) {
            targetItem = null;
        } else {
            targetItem = null;
            for (PayPlanInfo.PayItem item : payPlanInfo.plans) {
                // If several installments share the same period number, the first one wins.
                if (item.periodNo == intPeriod) {
                    targetItem = item;
                    break;
                }
            }
        }
        if (null == targetItem) { // 数据传递问题，取不到目标数据时直接关闭页面
            closePage();
            return;
        }

        sumText.setText(targetItem.totalAmount);

        // The second amount is interest plus service fee from sumFeeAndInterest. For example,
        // principle "1000", serviceFee "20" and interest "5.5" show 1000 and 25.5 in this
        // sentence.
        String fee1String = String.format("含%s%s元,%s和%s%s元",
                AppConfig.getInstance().getTextConfig().getPrincipal(),
                targetItem.principle,
                AppConfig.getInstance().getTextConfig().getInterest(),
                AppConfig.getInstance().getTextConfig().getServiceMoney(),
                sumFeeAndInterest(targetItem));
        fee1Text.setText(fee1String);

        // The late-fee line is shown only when overdueFee has text; otherwise it is GONE and takes
        // no space.
        if (!ExUtils.isEmpty(targetItem.overdueFee)) {
            fee2Text.setVisibility(View.VISIBLE);
            String fee2String = String.format("%s%s元",
                    AppConfig.getInstance().getTextConfig().getLateFee(),
                    targetItem.overdueFee);
            fee2Text.setText(fee2String);
        } else {
            fee2Text.setVisibility(View.GONE);
        }

        periodText.setText(getString(R.string.repay_period, intPeriod,
                payPlanInfo.totalPeriod));
        // This is the total for the whole plan, not the amount of the selected installment.
        totalText.setText("¥" + payPlanInfo.totalAmount);
        String bankSuffix = BankBindInfo.getBankIdForLast(bankBindInfo.cardNumber);
        bankText.setText(getString(R.string.repay_bank_info, bankBindInfo.bankName,
                bankSuffix));
    }

    /**
     * Adds the two amounts as floats, and a value that is missing or cannot be parsed counts as 0.
     * For example, "20" and "5.5" give "25.5", and "20" with a null interest gives "20.0", because
     * String.valueOf(float) always keeps a decimal part.
     */
    private String sumFeeAndInterest(PayPlanInfo.PayItem item) {
        float feeValue;
        float interestValue;
        try {
            feeValue = Float.parseFloat(item.serviceFee);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            feeValue = 0.0f;
        }
        try {
            interestValue = Float.parseFloat(item.interest);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            interestValue = 0.0f;
        }
        return String.valueOf(feeValue + interestValue);
    }

    /**
     * When nextCount is true, this only restarts the countdown on the dialog already created. If
     * no dialog exists yet, nothing happens.
     */
    private void showSmsCodeDialog(boolean nextCount) {
        if (nextCount) {
            if (smsCodeDialog != null) {
                smsCodeDialog.startCountdown();
            }
            return;
        }
        // Each new dialog replaces the field, so onDestroy stops the countdown of the latest
        // dialog only.
        smsCodeDialog = new SmsCodeInputDialog(activity);
        smsCodeDialog.show(new SmsCodeInputDialog.OnSelectListener() {
            @Override
            public void onResend() {
                // Unlike onConfirm, a resend shows no loading indicator before calling the model.
                repayModel.repay(payPlanInfo.tradeOrderNo, "0", period, true);
            }

            @Override
            public void onConfirm(String smsCode) {
                showLoading();
                // The result comes back in update. A success without the P0001 code shows a toast
                // and closes the page.
                repayModel.repayWithCode(payPlanInfo.tradeOrderNo, "0", period, smsCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog's countdown is stopped so that it does not keep running after the activity is
        // destroyed.
        if (smsCodeDialog != null) {
            smsCodeDialog.stopCountdown();
        }
    }

}
