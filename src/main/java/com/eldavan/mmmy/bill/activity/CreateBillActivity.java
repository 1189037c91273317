/*
 * Form for creating a credit card or loan bill. The start methods put the bill type and a channel
 * key into the intent, initData reads them back, and the type picks the title. Bill day and period
 * counts come from bottom pickers that store a key and show a label; name and monthly amount come
 * from text fields. submit checks the fields in order and, if all pass, sends them through
 * CreateBillModel. update handles the result: it hides the loading view and, on success, opens the
 * bill tab of HomeActivity.
 */
package com.eldavan.mmmy.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.bill.model.CreateBillModel;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.BottomPopHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CreateBillActivity extends XyBaseActivity {
    /**
     * These strings are sent as billType and also decide the title in initNavigation.
     */
    private static final String TYPE_CREDIT_CARD = "creditCard";     // 信用卡
    private static final String TYPE_LOAN = "loan";   // 贷款

    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CHANNEL = "arg_channel";

    private String billType;  // 账单类型
    private String channel;   // 渠道

    private LinearLayout rootLayout;     // 根布局
    private EditText nameEdit;           // 编辑名称
    private LinearLayout dateLayout;     // 账单日根布局
    private TextView dateText;           // 账单日
    private EditText monthSumEdit;       // 月还款金额
    private LinearLayout totalPeriodLayout;  // 总期数根布局
    private TextView totalPeriodText;        // 总期数
    private LinearLayout currentPeriodLayout;   // 当前期数根布局
    private TextView currentPeriodText;         // 当前期数

    private TextView saveButton;         // 保存

    private CreateBillModel createBillModel;

    /* 参数 */
    private String billName;
    /**
     * billDate, totalPeriod and currentPeriod are set only by the picker callbacks. They stay null
     * until the user picks, and submit treats null as missing.
     */
    private String billDate;
    private String totalPeriod;
    private String currentPeriod;
    private String monthSum;

    /**
     * 启动信用卡
     */
    public static void startCreditCard(Activity activity, String channel) {
        Intent intent = new Intent(activity, CreateBillActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_CREDIT_CARD);
        intent.putExtra(ARG_CHANNEL, channel);

        activity.startActivity(intent);
    }

    /**
     * 启动贷款
     */
    public static void startLoan(Activity activity, String channel) {
        Intent intent = new Intent(activity, CreateBillActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_LOAN);
        intent.putExtra(ARG_CHANNEL, channel);

        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        // Either extra is null if the activity was started without it. Any type other than
        // creditCard then gets the loan title.
        billType = intent.getStringExtra(ARG_TYPE);
        channel = intent.getStringExtra(ARG_CHANNEL);
    }

    @Override
    protected void bindModels(List<BaseModel> list) {
        super.bindModels(list);

        // Added through bindModels; update below matches results against this reference.
        createBillModel = new CreateBillModel();
        list.add(createBillModel);
    }

    @Override
    protected void initNavigation(ExNavigation exNavigation) {
        super.initNavigation(exNavigation);
        if (TextUtils.equals(billType, TYPE_CREDIT_CARD)) {
            exNavigation.setTitle(String.format("创建信用卡%s", AppConfig.getInstance().getTextConfig().getBill()));
        } else {
            exNavigation.setTitle(String.format("创建%s%s", AppConfig.getInstance().getTextConfig().getNetLoan(), AppConfig.getInstance().getTextConfig().getBill()));
        }
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        nameEdit = findViewById(R.id.et_name);
        dateLayout = findViewById(R.id.ll_date_root);
        dateText = findViewById(R.id.tv_date);
        monthSumEdit = findViewById(R.id.et_month_sum);
        totalPeriodLayout = findViewById(R.id.ll_total_period_root);
        totalPeriodText = findViewById(R.id.tv_total_period);
        currentPeriodLayout = findViewById(R.id.ll_current_period_root);
        currentPeriodText = findViewById(R.id.tv_current_period);
        saveButton = findViewById(R.id.tv_save);

        dateLayout.setOnClickListener(this);
        totalPeriodLayout.setOnClickListener(this);
        currentPeriodLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_create_bill_date_title)).setText(String.format("%s日",
                AppConfig.getInstance().getTextConfig().getRepayment()));
        ((TextView) findViewById(R.id.tv_create_bill_name_title)).setText(String.format("%s名称",
                AppConfig.getInstance().getTextConfig().getBill()));

        nameEdit.setHint(String.format("请输入%s名称", AppConfig.getInstance().getTextConfig().getBill()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_date_root:
                showDatePicker();
                break;
            case R.id.ll_total_period_root:
                showPeriodPicker(true);
                break;
            case R.id.ll_current_period_root:
                showPeriodPicker(false);
                break;
            case R.id.tv_save:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Loading is hidden on both success and failure. Only success shows a toast and moves to
        // the bill tab; here a failure leaves the form as it is.
        if (createBillModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                ExToastUtils.show(String.format("%s创建成功", AppConfig.getInstance().getTextConfig().getBill()));
                // 创建成功 进入账单首页
                HomeActivity.startBillTab(activity);
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in field order and stop at the first problem, showing one toast each time.
        billName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(billName)) {
            ExToastUtils.show(String.format("请填写%s名称", AppConfig.getInstance().getTextConfig().getBill()));
            return;
        }

        if (TextUtils.isEmpty(billDate)) {
            ExToastUtils.show(String.format("请选择%s日期", AppConfig.getInstance().getTextConfig().getRepayment()));
            return;
        }

        monthSum = monthSumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(monthSum)) {
            ExToastUtils.show(R.string.create_bill_toast_error_sum);
            return;
        }

        if (TextUtils.isEmpty(totalPeriod)) {
            ExToastUtils.show(R.string.create_bill_toast_error_total);
            return;
        }

        if (TextUtils.isEmpty(currentPeriod)) {
            ExToastUtils.show(R.string.create_bill_toast_error_current);
            return;
        }

        // Both values are picker keys, so they parse as ints. A current period above the total is
        // rejected, for example 12 of 6, while 6 of 6 passes.
        if (Integer.parseInt(currentPeriod) > Integer.parseInt(totalPeriod)) {
            ExToastUtils.show(R.string.create_bill_toast_error_wrong_period);
            return;
        }

        showLoading();
        // monthSum is sent as typed, after trimming; only emptiness is checked.
        createBillModel.createBill(billName, billDate, totalPeriod, currentPeriod, monthSum, billType, channel);
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        List<BottomPopHelper.SelectItem> list = new ArrayList<>();
        // Days 1 to 31 are offered for every month. The key is the plain number, for example "5",
        // and the label is zero-padded, "05日".
        for (int i = 1; i < 32; i++) {
            if (i < 10) {
                list.add(new BottomPopHelper.SelectItem(String.valueOf(i), "0" + i + "日"));
            } else {
                list.add(new BottomPopHelper.SelectItem(String.valueOf(i), i + "日"));
            }
        }

        new BottomPopHelper(activity, list).show(rootLayout, new BottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, BottomPopHelper.SelectItem item) {
                dateText.setText(item.label);
                billDate = item.key;
            }
        });
    }

    /**
     * 显示期数选择
     */
    private void showPeriodPicker(final boolean isTotal) {
        List<BottomPopHelper.SelectItem> list = new ArrayList<>();
        if (isTotal) {
            // Total periods run from 3 to 360 in steps of 3, which gives 120 choices. The current
            // period allows every value from 1 to 360.
            for (int i = 3; i < 361; i += 3) {
                list.add(new BottomPopHelper.SelectItem(String.valueOf(i), i + "期"));
            }
        } else {
            for (int i = 1; i < 361; i += 1) {
                list.add(new BottomPopHelper.SelectItem(String.valueOf(i), i + "期"));
            }
        }

        new BottomPopHelper(activity, list).show(rootLayout, new BottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, BottomPopHelper.SelectItem item) {
                // isTotal is final so the listener can read it; it decides which field the pick
                // fills.
                if (isTotal) {
                    totalPeriod = item.key;
                    totalPeriodText.setText(item.label);
                } else {
                    currentPeriod = item.key;
                    currentPeriodText.setText(item.label);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_bill;
    }
}
