/*
 * Confirmation screen for taking out a loan: start packs the loan, payment and bank-card objects
 * into the intent, parseIntent reads them back, and the payment object pay then serves as the
 * screen's editable state. Changing the amount or term writes into pay and reruns a trial
 * calculation through productTestModel. That result copies fees and amounts back into pay before
 * refreshAmounts redraws them. The card row reflects bankInfo, which a bind-card action listener
 * can replace while the screen is open. Confirming needs a bound card and sends pay's order
 * number, amount and term through loanConfirmModel; success opens the apply-success screen and
 * closes this one.
 */
package com.eldavan.mmmy.loan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.broadcast.XyActionListener;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.bean.BankBindInfo;
import com.eldavan.mmmy.loan.bean.ProductPay;
import com.eldavan.mmmy.loan.bean.ProductTestInfo;
import com.eldavan.mmmy.loan.helper.RepayDetailDialogHelper;
import com.eldavan.mmmy.loan.model.LoanConfirmModel;
import com.eldavan.mmmy.loan.model.ProductTestModel;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.StringBottomPopHelper;

import java.util.List;
import java.util.Observable;

/**
 * 借款确认页
 */
public class BorrowActivity extends XyBaseActivity {
    /**
     * Extra keys shared by start and parseIntent; both must use the same names, since
     * getSerializableExtra returns null for a key that was never put.
     */
    private static String loanExtraKey = "info";
    private static String payInfoExtraKey = "pay_info";
    private static String bankInfoExtraKey = "bank_info";

    /**
     * Each argument goes into the intent as an extra and parseIntent casts it back from
     * getSerializableExtra, so all three types must travel as Serializable.
     */
    public static void start(Activity activity, CommonLoan commonLoan,
                             ProductPay productPay, BankBindInfo bankInfo) {
        Intent intent = new Intent(activity, BorrowActivity.class);
        intent.putExtra(loanExtraKey, commonLoan);
        intent.putExtra(payInfoExtraKey, productPay);
        intent.putExtra(bankInfoExtraKey, bankInfo);
        activity.startActivity(intent);
    }

    private ProductTestModel productTestModel;
    private LoanConfirmModel loanConfirmModel;
    /**
     * loan holds the product's limits and term options and is only read after parseIntent; pay is
     * changed by the amount button, the term picker and each trial result, and it supplies the
     * amount and term of every request.
     */
    private CommonLoan loan;
    private ProductPay pay;
    private BankBindInfo bankInfo;

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        loan = (CommonLoan) intent.getSerializableExtra(loanExtraKey);
        pay = (ProductPay) intent.getSerializableExtra(payInfoExtraKey);
        bankInfo = (BankBindInfo) intent.getSerializableExtra(bankInfoExtraKey);
        // Registered here so that a card bound while this screen is open replaces bankInfo and
        // redraws only the card row; the amounts are left as they are.
        addActionListener(new XyActionListener("BIND_CARD_SUCCESS") {
            @Override
            public void onBindCardSuccess(BankBindInfo info) {
                bankInfo = info;
                refreshBankInfo();
            }
        });
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // Both models are created here and used by loadData and the click handlers; update tells
        // their replies apart by comparing o against these two fields.
        productTestModel = new ProductTestModel();
        models.add(productTestModel);
        loanConfirmModel = new LoanConfirmModel();
        models.add(loanConfirmModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("%s确认", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
    }

    private ScrollView scrollView;
    private TextView tvSumTitle;
    private TextView tvSum;
    private TextView tvMaxLimitTitle;
    private TextView tvMaxSum;
    private TextView tvAll;
    private TextView tvPeriodTitle;
    private TextView tvPeriod;
    private LinearLayout llPeriodRoot;
    private TextView tvTotalTitle;
    private TextView tvTotal;
    private TextView tvDetail;
    private LinearLayout llTotalRoot;
    private TextView tvReceiveTitle;
    private TextView tvReceive;
    private TextView tvCardTitle;
    private TextView tvCard;
    private LinearLayout llCardRoot;
    private TextView tvAgree;
    private TextView tvProtocol;
    private TextView tvConfirm;

    @Override
    protected void initViews() {
        // views
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        tvSumTitle = (TextView) findViewById(R.id.tv_sum_title);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        tvMaxLimitTitle = (TextView) findViewById(R.id.tv_max_limit_title);
        tvMaxSum = (TextView) findViewById(R.id.tv_max_sum);
        tvAll = (TextView) findViewById(R.id.tv_all);

        tvPeriodTitle = (TextView) findViewById(R.id.tv_period_title);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        llPeriodRoot = (LinearLayout) findViewById(R.id.ll_period_root);

        tvTotalTitle = (TextView) findViewById(R.id.tv_total_title);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        llTotalRoot = (LinearLayout) findViewById(R.id.ll_total_root);

        tvReceiveTitle = (TextView) findViewById(R.id.tv_receive_title);
        tvReceive = (TextView) findViewById(R.id.tv_receive);

        tvCardTitle = (TextView) findViewById(R.id.tv_card_title);
        tvCard = (TextView) findViewById(R.id.tv_card);
        llCardRoot = (LinearLayout) findViewById(R.id.ll_card_root);

        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // Draws the amounts already in pay before the first trial result arrives; it needs pay,
        // loan and the text views found above, so it must come after these lookups.
        refreshAmounts();

        // listeners
        tvAll.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        llPeriodRoot.setOnClickListener(this);
        llCardRoot.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);

        // text
        tvReceiveTitle.setText(String.format("%s金额", AppConfig.getInstance().getTextConfig().getArrivalAccount()));
        tvSumTitle.setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        tvMaxLimitTitle.setText(String.format("最高%s", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        tvPeriodTitle.setText(String.format("%s期限", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        tvAgree.setText(String.format("点击确认%s即代表您同意", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        tvConfirm.setText(String.format("确认%s", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        tvAll.setText(String.format("全部%s", AppConfig.getInstance().getTextConfig().getLend()));
        tvTotalTitle.setText(String.format("总%s额", AppConfig.getInstance().getTextConfig().getRepayment()));
        tvCardTitle.setText(String.format("%s卡", AppConfig.getInstance().getTextConfig().getReceivables()));
    }

    @Override
    protected void loadData() {
        // Starts with a trial calculation (type 0) for the amount and term already in pay, so the
        // fees shown come from the server's reply.
        requestProductTest(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_card_root: {
                // Card binding opens only when no card is known; with a card already set, tapping
                // the row does nothing.
                if (bankInfo == null) {
                    BindCardActivity.start(activity, pay.providerId, pay.tradeOrderNo);
                }
            }
            break;
            case R.id.ll_period_root: {
                showTermPicker();
            }
            break;
            case R.id.tv_all: {
                // 全部借款
                pay.loanAmount = loan.quotaMax;
                requestProductTest(0);
            }
            break;
            case R.id.tv_confirm: {
                // 确认借款
                confirmLoan();
            }
            break;
            case R.id.tv_detail: {
                // 还款详情
                requestProductTest(1);
            }
            break;
            case R.id.tv_protocol: {
                // 授权协议
                XyWebActivity.startPage(this,
                        "http://docs.example/authorization_services.html", "授权协议");
            }
            break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // A failed or empty trial reply closes the screen, whatever the request type was. A type 0
        // reply copies five fee and amount fields into pay and redraws; a type 1 reply only opens
        // the repayment detail dialog.
        if (productTestModel == o) {
            hideLoading();
            final BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && null != updateInfo.data) {
                final ProductTestInfo info = (ProductTestInfo) updateInfo.data;
                if (updateInfo.requestType == 0) {
                    pay.interestFee = info.item.interestFee;
                    pay.serviceFee = info.item.serviceFee;
                    pay.receiveAmt = info.item.receiveAmt;
                    pay.repayAmt = info.item.repayAmt;
                    pay.interestService = info.item.interestService;
                    refreshAmounts();
                } else if (updateInfo.requestType == 1) {
                    showRepayDetail(info);
                }
            } else {
                closePage();
            }
        } else if (loanConfirmModel == o) {
            hideLoading();
            final BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            // A failed confirmation only hides loading and leaves the screen open, so the user can
            // confirm again.
            if (updateInfo.success) {
                ApplySuccessActivity.start(activity);
                closePage();
            }
        }
    }

    /**
     * type 0 为试算，1 为查看还款详情
     */
    private void requestProductTest(int type) {
        // Loading stays visible until update gets productTestModel's reply. Amount and term come
        // from pay, while product id and term type come from loan.
        showLoading();
        productTestModel.testProduct(type, loan.productId,
                pay.loanAmount, pay.loanTerm, loan.getTermType());
    }

    private void confirmLoan() {
        // Without a bound card no request is sent and a toast asks for binding. The term type sent
        // here is pay.termType, while the trial request uses loan.getTermType().
        if (bankInfo == null) {
            ExToastUtils.show(R.string.borrow_toast_bind_bank);
        } else {
            showLoading();
            loanConfirmModel.confirmLoan(
                    pay.tradeOrderNo, pay.loanAmount, pay.loanTerm, pay.termType);
        }
    }

    private void showTermPicker() {
        // The options come from loan.getTermList() and the popup is anchored on scrollView. The
        // selected key becomes pay.loanTerm, and a new trial recalculates the fees for it.
        final StringBottomPopHelper helper = new StringBottomPopHelper(activity, loan.getTermList());
        helper.show(scrollView, new StringBottomPopHelper.OnSelectListener() {

            @Override
            public void onSelect(int index, String key) {
                pay.loanTerm = key;
                requestProductTest(0);
            }
        });
    }

    /**
     * 显示还款详情
     */
    private void showRepayDetail(ProductTestInfo info) {
        // A reply without plans opens no dialog and shows no message; update has already hidden
        // loading.
        if (info == null) return;
        if (info.item == null) return;
        if (ExUtils.isEmpty(info.item.plans)) return;
        final RepayDetailDialogHelper dialogHelper = new RepayDetailDialogHelper(activity);
        dialogHelper.showRepayDetail(info);
    }

    @SuppressLint("SetTextI18n")
    private void refreshAmounts() {
        // Amounts are shown exactly as the strings held in pay, with no formatting.
        tvSum.setText(pay.loanAmount);
        tvMaxSum.setText(getString(R.string.borrow_interval, loan.quotaMax, loan.increaseRange));
        // The all button is hidden only when pay.loanAmount matches loan.quotaMax as text. With a
        // limit of 5000, an amount of 5000 hides it and an amount of 3000 shows it.
        if (TextUtils.equals(pay.loanAmount, loan.quotaMax)) {
            tvAll.setVisibility(View.GONE);
        } else {
            tvAll.setVisibility(View.VISIBLE);
        }
        // The term text is pay.loanTerm followed directly by the unit from
        // loan.getTermUnitByType(), for example 6 followed by that unit.
        tvPeriod.setText(pay.loanTerm + loan.getTermUnitByType());
        tvTotal.setText(pay.repayAmt);
        tvReceive.setText(pay.receiveAmt);
        refreshBankInfo();
    }

    private void refreshBankInfo() {
        if (bankInfo != null) {
            // The card line combines the bank name with the value BankBindInfo.getBankIdForLast
            // derives from the card number; with no card, a fixed prompt string is shown instead.
            String cardId = BankBindInfo.getBankIdForLast(bankInfo.cardNumber);
            tvCard.setText(getString(R.string.borrow_bank_info, bankInfo.bankName, cardId));
        } else {
            tvCard.setText(R.string.borrow_no_card);
        }
    }
}
