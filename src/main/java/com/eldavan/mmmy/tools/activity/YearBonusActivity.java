/*
 * Takes a bonus amount and which of two tabs is selected, asks YearBonusModel to compute it, and
 * on success opens YearBonusResultActivity and closes itself. isPreBonus is the only tab state:
 * updateTabs derives both check boxes and the amount title from it, and computeBonus passes it
 * unchanged to requestBonus.
 */
package com.eldavan.mmmy.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.YearBonusBean;
import com.eldavan.mmmy.tools.model.YearBonusModel;

import java.util.List;
import java.util.Observable;

/**
 * 年终奖
 */
public class YearBonusActivity extends XyBaseActivity {
    public CheckedTextView tabPreBonus;
    public CheckedTextView tabPostBonus;
    public TextView titleText;
    public EditText sumInput;
    public TextView computeButton;
    /**
     * Registered in bindModels; update matches notifications against this instance.
     */
    private YearBonusModel bonusModel;
    //是否选中第一个页签
    private boolean isPreBonus = true;

    public static void start(Activity from) {
        Intent intent = new Intent(from, YearBonusActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        bonusModel = new YearBonusModel();
        models.add(bonusModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.year_bonus_title);
    }

    @Override
    protected void initViews() {
        tabPreBonus = findViewById(R.id.ctv_tab1);
        tabPostBonus = findViewById(R.id.ctv_tab2);
        titleText = findViewById(R.id.tv_bonus_sum_title);
        sumInput = findViewById(R.id.et_input_sum);
        computeButton = findViewById(R.id.tv_compute);
        tabPreBonus.setOnClickListener(this);
        tabPostBonus.setOnClickListener(this);
        computeButton.setOnClickListener(this);
        // Applies the default first-tab selection and title before any tap.
        updateTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_bonus;
    }

    /**
     * A tap on the tab that is already checked does nothing; otherwise isPreBonus flips and
     * updateTabs redraws both tabs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ctv_tab1) {
            if (!tabPreBonus.isChecked()) {
                isPreBonus = true;
                updateTabs();
            }

        } else if (id == R.id.ctv_tab2) {
            if (!tabPostBonus.isChecked()) {
                isPreBonus = false;
                updateTabs();
            }

        } else if (id == R.id.tv_compute) {
            computeBonus();
        }
    }

    /**
     * Loading is hidden for every notification from bonusModel. On a successful result with data,
     * the result screen opens and this page closes, so going back skips the input form. On failure
     * the form stays for another try.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (bonusModel == o) {
            hideLoading();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (info.success && info.data != null) {
                YearBonusBean bean = (YearBonusBean) info.data;
                YearBonusResultActivity.start(activity, bean);
                closePage();
            }
        }
    }

    private void updateTabs() {
        tabPreBonus.setChecked(isPreBonus);
        tabPostBonus.setChecked(!isPreBonus);
        titleText.setText(isPreBonus ? R.string.year_bonus_pre : R.string.year_bonus_post);
    }

    /**
     * Only an empty trimmed amount is rejected here, with a toast and no request; the text is
     * otherwise sent exactly as typed.
     */
    private void computeBonus() {
        String sum = sumInput.getText().toString().trim();
        if (TextUtils.isEmpty(sum)) {
            ExToastUtils.show(R.string.year_bonus_toast_empty_input);
            return;
        }

        showLoading();
        bonusModel.requestBonus(sum, isPreBonus);
    }
}
