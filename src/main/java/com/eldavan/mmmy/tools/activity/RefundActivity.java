/*
 * Collects loan inputs for a remaining-repayment calculator, sends them through RefundModel, and
 * opens RefundResultActivity with the RefundInfo that comes back. The user picks a tab (public
 * fund or commercial) and types an amount. A term is picked from a config-driven bottom list, and
 * the first and last repayment dates are picked with a date picker. These choices live in fields
 * shared by onClick, the picker callbacks and computeRefund. Picking a term looks up both tab
 * rates under the same key, so a later tab switch only redisplays a stored rate.
 */
package com.eldavan.mmmy.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExDateUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.RefundInfo;
import com.eldavan.mmmy.tools.helper.BottomPopHelper;
import com.eldavan.mmmy.tools.helper.DatePickerHelper;
import com.eldavan.mmmy.tools.model.RefundModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

public class RefundActivity extends XyBaseActivity {
    /**
     * 页签：公积金
     */
    private final static int TAB_PUBLIC_FUND = 0;
    /**
     * 页签：商业
     */
    private final static int TAB_COMMERCIAL = 1;

    public CheckedTextView tabPublicFund;
    public CheckedTextView tabCommercial;
    public EditText sumInput;
    public LinearLayout deadlineRoot;
    public TextView deadlineText;
    public LinearLayout interestRoot;
    public TextView interestTitle;
    public TextView interestText;
    public LinearLayout firstTimeRoot;
    public TextView firstTimeText;
    public LinearLayout lastTimeRoot;
    public TextView lastTimeText;
    public CheckedTextView payWay1;
    public CheckedTextView payWay2;
    public TextView computeButton;
    private ScrollView scrollView;
    private TextView loanAmountText;
    private TextView descText;

    /**
     * Registered in bindModels; update compares the notifying Observable against this same
     * instance to pick out its results.
     */
    private RefundModel refundModel;
    private int currentTab = TAB_PUBLIC_FUND;
    /**
     * Request inputs: sumText is re-read from the field on each compute, deadlineYears is the key
     * of the chosen term item, and both dates are yyyy-MM-dd strings from formatDate. Any of the
     * last three left null stops computeRefund with a toast.
     */
    private String sumText;
    private String deadlineYears;
    private String firstRepayDate;
    private String lastRepayDate;
    /**
     * Repayment method code sent with the request: "1" for the first option, "2" for the second.
     * The default is set here without touching the check boxes, so their initial checked state is
     * not set by this class.
     */
    private String payWay = "1";

    //公积金利率
    private String publicRate;
    //商业利率
    private String commercialRate;

    /**
     * Opens the calculator; no extras are needed.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, RefundActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        refundModel = new RefundModel();
        models.add(refundModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("剩余%s计算器", AppConfig.getInstance().getTextConfig().getRepayment()));
    }

    /**
     * Every tappable view sends its clicks to this activity's onClick, which branches on the view
     * id.
     */
    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.scroll_view);
        tabPublicFund = findViewById(R.id.ctv_tab1);
        tabCommercial = findViewById(R.id.ctv_tab2);
        sumInput = findViewById(R.id.et_sum);
        deadlineRoot = findViewById(R.id.ll_deadline_root);
        deadlineText = findViewById(R.id.tv_deadline);
        interestRoot = findViewById(R.id.ll_interest_root);
        interestTitle = findViewById(R.id.tv_interest_title);
        interestText = findViewById(R.id.tv_interest);
        firstTimeRoot = findViewById(R.id.ll_first_time_root);
        firstTimeText = findViewById(R.id.tv_first_time);
        lastTimeRoot = findViewById(R.id.ll_last_time_root);
        lastTimeText = findViewById(R.id.tv_last_time);
        payWay1 = findViewById(R.id.ctv_pay_way1);
        payWay2 = findViewById(R.id.ctv_pay_way2);
        computeButton = findViewById(R.id.tv_compute);
        loanAmountText = findViewById(R.id.tv_loan_amount);
        descText = findViewById(R.id.tv_desc);
        tabPublicFund.setOnClickListener(this);
        tabCommercial.setOnClickListener(this);
        deadlineRoot.setOnClickListener(this);
        firstTimeRoot.setOnClickListener(this);
        lastTimeRoot.setOnClickListener(this);
        payWay1.setOnClickListener(this);
        payWay2.setOnClickListener(this);
        computeButton.setOnClickListener(this);
        // Runs before the labels below, so the interest title it writes is replaced at the end of
        // this method by the config interest word plus ":". The rate text it writes is empty
        // because no term has been picked yet; the tab's own title only shows after a tab switch.
        updateTabs();

        tabPublicFund.setText(String.format("公积金%s", AppConfig.getInstance().getTextConfig().getLoan()));
        tabCommercial.setText(String.format("商业%s", AppConfig.getInstance().getTextConfig().getLoan()));
        loanAmountText.setText(String.format("%s金额（万）", AppConfig.getInstance().getTextConfig().getLoan()));
        sumInput.setHint(String.format("请输入%s金额", AppConfig.getInstance().getTextConfig().getLoan()));
        descText.setText(String.format("以上为央行最新公布的%s基准利率", AppConfig.getInstance().getTextConfig().getLoan()));

        TextView firstRepayTime = findViewById(R.id.tv_refund_first_time);
        firstRepayTime.setText(String.format("第一次%s时间", AppConfig.getInstance().getTextConfig().getRepayment()));
        TextView lastRepayTime = findViewById(R.id.tv_refund_last_time);
        lastRepayTime.setText(String.format("最后%s时间", AppConfig.getInstance().getTextConfig().getRepayment()));
        TextView repayWay = findViewById(R.id.tv_refund_pay_way);
        repayWay.setText(String.format("%s方式", AppConfig.getInstance().getTextConfig().getRepayment()));
        payWay2.setText(String.format("等额%s", AppConfig.getInstance().getTextConfig().getPrincipal()));
        interestTitle.setText(String.format("%s:", AppConfig.getInstance().getTextConfig().getInterest()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    /**
     * Tab and pay-way branches act only when the tapped option is not already checked, so repeat
     * taps change nothing. Tabs update currentTab and call updateTabs. Pay-way taps set both check
     * boxes and payWay directly, keeping exactly one option checked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ctv_tab1) {
            if (!tabPublicFund.isChecked()) {
                currentTab = TAB_PUBLIC_FUND;
                updateTabs();
            }

        } else if (id == R.id.ctv_tab2) {
            if (!tabCommercial.isChecked()) {
                currentTab = TAB_COMMERCIAL;
                updateTabs();
            }

        } else if (id == R.id.ll_deadline_root) {
            showDeadlinePicker();

        } else if (id == R.id.ll_first_time_root) {
            showDatePicker(true);

        } else if (id == R.id.ll_last_time_root) {
            showDatePicker(false);

        } else if (id == R.id.ctv_pay_way1) {
            if (!payWay1.isChecked()) {
                payWay1.setChecked(true);
                payWay2.setChecked(false);
                payWay = "1";
            }

        } else if (id == R.id.ctv_pay_way2) {
            if (!payWay2.isChecked()) {
                payWay1.setChecked(false);
                payWay2.setChecked(true);
                payWay = "2";
            }

        } else if (id == R.id.tv_compute) {
            computeRefund();
        }
    }

    /**
     * Loading is hidden for every notification from refundModel, failures included. The result
     * screen opens only when success is set and data is non-null; this screen stays open so the
     * inputs can be changed and recomputed.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (refundModel == o) {
            hideLoading();
            // Assumes every refundModel notification carries an UpdateInfo; any other type would
            // throw here.
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (info.success && info.data != null) {
                RefundInfo refundInfo = (RefundInfo) info.data;
                RefundResultActivity.start(activity, refundInfo);
            }
        }
    }

    /**
     * Checks run in the order amount, term, first date, last date; the first missing one shows a
     * toast and nothing is sent. The amount is trimmed, so whitespace alone counts as empty. Only
     * the rate belonging to currentTab is sent, together with payWay, the term key and both dates.
     */
    private void computeRefund() {
        sumText = sumInput.getText().toString().trim();
        if (TextUtils.isEmpty(sumText)) {
            ExToastUtils.show(String.format("请输入%s金额", AppConfig.getInstance().getTextConfig().getLoan()));
            return;
        }

        if (TextUtils.isEmpty(deadlineYears)) {
            ExToastUtils.show(String.format("请输入%s年限", AppConfig.getInstance().getTextConfig().getLoan()));
            return;
        }

        if (TextUtils.isEmpty(firstRepayDate)) {
            ExToastUtils.show(String.format("请选择第一次%s时间", AppConfig.getInstance().getTextConfig().getRepayment()));
            return;
        }

        if (TextUtils.isEmpty(lastRepayDate)) {
            ExToastUtils.show(String.format("请选择最后一次%s时间", AppConfig.getInstance().getTextConfig().getRepayment()));
            return;
        }

        // Stays visible until update receives the model's notification.
        showLoading();
        if (currentTab == TAB_PUBLIC_FUND) {
            refundModel.requestPublicFundRefund(payWay, sumText, publicRate, deadlineYears, firstRepayDate, lastRepayDate);

        } else {
            refundModel.requestCommercialRefund(payWay, sumText, commercialRate, deadlineYears, firstRepayDate, lastRepayDate);
        }
    }

    /**
     * Brings the check boxes, rate title and rate text in line with currentTab. The rate comes
     * from the value the term picker last stored for that tab, so switching tabs needs no new
     * lookup.
     */
    private void updateTabs() {
        if (currentTab == TAB_PUBLIC_FUND) {
            tabPublicFund.setChecked(true);
            tabCommercial.setChecked(false);
            interestTitle.setText(R.string.refund_common_rate);
            interestText.setText(publicRate);

        } else {
            tabPublicFund.setChecked(false);
            tabCommercial.setChecked(true);
            interestTitle.setText(AppConfig.getInstance().getTextConfig().getCommercialLoan()+"利率（%）");
            interestText.setText(commercialRate);
        }
    }

    /**
     * Fills the popup from the loan-year items, passing each item's key as the term value and its
     * value as the label. Returns without showing anything if any of the three config lists is
     * empty, because the callback reads both rate lists.
     */
    private void showDeadlinePicker() {
        final List<ConfigInfo.Item> deadlines = AppConfig.getInstance().getLoanYearList();

        final List<ConfigInfo.Item> publicRates = AppConfig.getInstance().getCommonInterestList();

        final List<ConfigInfo.Item> commercialRates = AppConfig.getInstance().getCommercialInterestList();

        if (ExUtils.isEmpty(deadlines) || ExUtils.isEmpty(publicRates)
                || ExUtils.isEmpty(commercialRates)) {
            return;
        }

        List<BottomPopHelper.SelectItem> items = new ArrayList<>();
        for (ConfigInfo.Item obj : deadlines) {
            items.add(new BottomPopHelper.SelectItem(obj.key, obj.value));
        }

        BottomPopHelper bottomPopHelper = new BottomPopHelper(activity, items);
        bottomPopHelper.show(scrollView, new BottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int index, BottomPopHelper.SelectItem item) {
                // The chosen key is both the term sent to the server and the lookup key for the
                // rates. For example, an item with key "20" sets deadlineYears to "20" and takes
                // the first entry keyed "20" from each rate list.
                deadlineYears = item.key;
                deadlineText.setText(item.label);

                // If no entry matches, the rate keeps whatever value an earlier pick stored.
                for (ConfigInfo.Item obj : publicRates) {
                    if (TextUtils.equals(obj.key, item.key)) {
                        publicRate = obj.value;
                        break;
                    }
                }

                for (ConfigInfo.Item obj : commercialRates) {
                    if (TextUtils.equals(obj.key, item.key)) {
                        commercialRate = obj.value;
                        break;
                    }
                }

                // Only the rate text needs refreshing; the title already matches the current tab.
                if (currentTab == TAB_PUBLIC_FUND) {
                    interestText.setText(publicRate);
                } else {
                    interestText.setText(commercialRate);
                }
            }
        });
    }

    /**
     * One picker serves both dates; isFirstTime decides which field and label receive the
     * formatted result. The picker is anchored to computeButton.
     */
    private void showDatePicker(final boolean isFirstTime) {
        DatePickerHelper datePickerHelper = new DatePickerHelper(activity);
        datePickerHelper.show(computeButton, new DatePickerHelper.OnSelectDateListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                if (isFirstTime) {
                    firstRepayDate = formatDate(year, month, day);
                    firstTimeText.setText(firstRepayDate);

                } else {
                    lastRepayDate = formatDate(year, month, day);
                    lastTimeText.setText(lastRepayDate);
                }
            }
        });
    }

    /**
     * Treats the picker's month as 1-based and shifts it to Calendar's 0-based month. For example,
     * year Y, month 3, day 5 becomes Calendar month 2 and formats as "Y-03-05". Calendar is
     * lenient by default, so month 4 with day 31 rolls over to "Y-05-01".
     */
    private String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return ExDateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * The calculator can be used without signing in.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }
}
