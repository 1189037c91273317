/*
 * Screen where a logged-in user chooses between adding a credit card bill and a loan bill. start
 * sends users who are not logged in to FakeActivity with the page key "add_bill" instead. The
 * title and labels are built from the configurable wording in AppConfig's text config. The credit
 * and loan rows open SelectBillTypeActivity with the matching type.
 */
package com.eldavan.mmmy.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.activity.FakeActivity;

public class AddBillActivity extends XyBaseActivity {
    private LinearLayout creditRoot;
    private LinearLayout loanRoot;
    private LinearLayout manualRoot;

    public static void start(Activity activity) {
        // Login state is checked only here, at launch time.
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, AddBillActivity.class));
        } else {
            FakeActivity.startPage(activity, "add_bill");
        }
    }

    @Override
    protected void initNavigation(ExNavigation exNavigation) {
        super.initNavigation(exNavigation);
        // The title is "添加" followed by the configured bill word, so changing that word in config
        // changes the title.
        exNavigation.setTitle(String.format("添加%s", AppConfig.getInstance().getTextConfig().getBill()));
    }

    @Override
    protected void initViews() {
        creditRoot = findViewById(R.id.ll_credit_root);
        loanRoot = findViewById(R.id.ll_loan_root);
        manualRoot = findViewById(R.id.ll_manual_root);

        creditRoot.setOnClickListener(this);
        loanRoot.setOnClickListener(this);
        manualRoot.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_add_bill_loan_tip)).setText(String.format("%s提现，不再%s",
                AppConfig.getInstance().getTextConfig().getRepayment(), AppConfig.getInstance().getTextConfig().getOverdue()));

        ((TextView) findViewById(R.id.tv_add_bill_credit)).setText(String.format("信用卡%s",
                AppConfig.getInstance().getTextConfig().getBill()));
        ((TextView) findViewById(R.id.tv_add_bill_loan)).setText(String.format("%s%s",
                AppConfig.getInstance().getTextConfig().getNetLoan(), AppConfig.getInstance().getTextConfig().getBill()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row passes its type constant on, and the next screen uses it to pick its title and
        // list.
        switch (v.getId()) {
            case R.id.ll_credit_root:
                SelectBillTypeActivity.start(activity, SelectBillTypeActivity.TYPE_CREDIT);
                break;
            case R.id.ll_loan_root:
                SelectBillTypeActivity.start(activity, SelectBillTypeActivity.TYPE_LOAN);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bill;
    }
}
