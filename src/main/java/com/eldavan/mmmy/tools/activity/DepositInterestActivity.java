/*
 * A screen that takes a deposit sum, a term and a rate, sends them through DepositModel, and shows
 * the returned interest and total. tabIndex switches between two modes. TAB_RANDOM uses a typed
 * month count with the fixed randomRate. TAB_FIX uses a term picked from a bottom sheet, with its
 * rate looked up in INTEREST_RATES by position. updateTabs() keeps the checked tabs, visible
 * inputs and rate text in step with tabIndex. Computing validates the inputs, shows loading and
 * calls requestDeposit, and update() later hides loading and fills the two amount views.
 */
package com.eldavan.mmmy.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.DepositInfo;
import com.eldavan.mmmy.tools.helper.BottomPopHelper;
import com.eldavan.mmmy.tools.model.DepositModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DepositInterestActivity extends XyBaseActivity{
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DepositInterestActivity.class));
    }

    public TextView tvInterest;
    public TextView tvTotal;

    private DepositModel depositModel;

    private static final int TAB_RANDOM = 0;
    private static final int TAB_FIX = 1;

    public CheckedTextView tabRandom;
    public CheckedTextView tabFix;

    private int tabIndex = TAB_RANDOM;

    public EditText etInputSum;
    public LinearLayout llMonthRoot;
    public EditText etInputTime;//活期月数
    public LinearLayout llFixTimeRoot;//定期
    public TextView tvTimeFix;//日期选择
    public LinearLayout llRateRoot;
    public TextView tvRate;


    private FrameLayout flRoot;

    private int amountWidth;
    /**
     * One rate per picker row, indexed by picker position, so its order must match the month
     * arrays. The last two rows share a value.
     */
    private static final String[] INTEREST_RATES = {"1.35", "1.55", "1.75", "2.25", "2.75", "2.75",};
    /**
     * fixMonth and fixRate are set only by the picker. sum and randomMonth are re-read from their
     * fields on each compute.
     */
    private String sum, fixMonth, fixRate, randomMonth, randomRate;
    public TextView tvCompute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_interest;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        depositModel = new DepositModel();
        models.add(depositModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("存款%s计算器",AppConfig.getInstance().getTextConfig().getInterest()));
    }

    @Override
    protected void initViews() {
        flRoot=findViewById(R.id.fl_root);
        tabRandom=findViewById(R.id.ctv_tab_random);
        tabFix=findViewById(R.id.ctv_tab_fix);
        tvInterest=findViewById(R.id.tv_interest);
        tvTotal=findViewById(R.id.tv_total);
        etInputSum=findViewById(R.id.et_input_sum);
        llMonthRoot=findViewById(R.id.ll_month_root);
        etInputTime=findViewById(R.id.et_input_time);
        llFixTimeRoot=findViewById(R.id.ll_fix_time_root);
        tvTimeFix=findViewById(R.id.tv_time_fix);
        llRateRoot=findViewById(R.id.ll_rate_root);
        tvRate=findViewById(R.id.tv_rate);
        tvCompute=findViewById(R.id.tv_compute);

        // Width limit for the two amount views. For example, with dpToPx(32) = 96 and dpToPx(24) =
        // 72, a 1080px screen gives (1080 - 96) / 2 - 72 = 420.
        amountWidth = (int) ((ExViewUtils.getScreenWidth() - ExConvertUtils.dpToPx(16 * 2)) / 2.0F - ExConvertUtils.dpToPx(16 + 8));
        tabRandom.setOnClickListener(this);
        tabFix.setOnClickListener(this);
        llMonthRoot.setOnClickListener(this);
        tvCompute.setOnClickListener(this);

        // Both rates must be set before updateTabs(), which copies the active one into tvRate.
        // fixRate stays empty until a term is picked.
        randomRate = "0.35";
        fixRate = "";

        updateTabs();

        tabRandom.setText(String.format("活期%s",AppConfig.getInstance().getTextConfig().getInterest()));
        tabFix.setText(String.format("定期%s",AppConfig.getInstance().getTextConfig().getInterest()));

        TextView tv_deposit_interest=findViewById(R.id.tv_deposit_interest);
        tv_deposit_interest.setText(String.format("%s(元)", AppConfig.getInstance().getTextConfig().getInterest()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clicking the tab that is already checked does nothing.
        if (id == R.id.ctv_tab_random) {
            if (!tabRandom.isChecked()) {
                tabIndex = TAB_RANDOM;
                updateTabs();
            }
        } else if (id == R.id.ctv_tab_fix) {
            if (!tabFix.isChecked()) {
                tabIndex = TAB_FIX;
                updateTabs();
            }
        } else if (id == R.id.ll_month_root) {
            showMonthPicker();
        } else if (id == R.id.tv_compute) {
            computeDeposit();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Every update from depositModel hides loading. A failure or a null data payload only
        // hides loading, and the amounts keep their old text.
        if (depositModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                if (updateInfo.data != null) {
                    DepositInfo info = (DepositInfo) updateInfo.data;
                    showDepositInfo(info);
                }
            }
        }
    }

    private void showDepositInfo(DepositInfo info) {
        if (info == null) return;
        // Each amount's text is shrunk to fit within amountWidth.
        Utils.shrinkTextToFit(tvInterest, info.totalInterest, amountWidth);
        Utils.shrinkTextToFit(tvTotal, info.total, amountWidth);
    }

    private void computeDeposit() {
        sum = etInputSum.getText().toString().trim();
        if (TextUtils.isEmpty(sum)) {
            ExToastUtils.show(R.string.deposit_toast_error_empty_sum);
            return;
        }
        String month, interest;
        // Only the active tab's inputs are checked. A non-empty fixMonth means a picker row was
        // chosen, and the same choice set fixRate, so the fixed-tab rate is never empty here.
        if (tabIndex == TAB_RANDOM) {
            randomMonth = etInputTime.getText().toString().trim();
            if (TextUtils.isEmpty(randomMonth)) {
                ExToastUtils.show(R.string.deposit_toast_error_empty_random_month);
                return;
            }
            month = randomMonth;
            interest = randomRate;
        } else {
            if (TextUtils.isEmpty(fixMonth)) {
                ExToastUtils.show(R.string.deposit_toast_error_empty_fix_month);
                return;
            }
            month = fixMonth;
            interest = fixRate;
        }

        showLoading();
        depositModel.requestDeposit(sum, month, interest);
    }

    /**
     * llMonthRoot is enabled only on the fixed tab, so the term picker can open only there.
     */
    private void updateTabs() {
        switch (tabIndex) {
            case TAB_RANDOM:
                tabRandom.setChecked(true);
                tabFix.setChecked(false);
                llMonthRoot.setEnabled(false);

                etInputTime.setVisibility(View.VISIBLE);
                llFixTimeRoot.setVisibility(View.GONE);

                tvRate.setText(randomRate);
                break;
            case TAB_FIX:
                tabRandom.setChecked(false);
                tabFix.setChecked(true);
                llMonthRoot.setEnabled(true);

                etInputTime.setVisibility(View.GONE);
                llFixTimeRoot.setVisibility(View.VISIBLE);

                tvRate.setText(fixRate);
                break;
        }
    }

    private void showMonthPicker() {
        List<BottomPopHelper.SelectItem> items = new ArrayList<>();
        String[] keys = getResources().getStringArray(R.array.deposit_month_value);
        String[] values = getResources().getStringArray(R.array.deposit_month_content);
        // Only the first six entries of each string array are read, matching INTEREST_RATES. Both
        // arrays need at least six items. Keys become the month value sent, and contents become
        // the labels shown.
        for (int i = 0; i < 6; i++) {
            items.add(new BottomPopHelper.SelectItem(keys[i], values[i]));
        }

        BottomPopHelper popHelper = new BottomPopHelper(context, items);
        popHelper.show(flRoot, new BottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, BottomPopHelper.SelectItem item) {
                tvTimeFix.setText(item.label);
                fixMonth = item.key;
                fixRate = INTEREST_RATES[position];
                tvRate.setText(fixRate);
            }
        });
    }
}
