/*
 * Builds the tools tab. initViews binds four tool entry rows and a top banner, sizes a placeholder
 * view to the status bar height, loads a configured banner image and fills two labels from the
 * app's text config. The fragment itself is the click listener for all five views. onClick maps
 * each view id to a screen launch and uses the hosting HomeActivity, captured in initViews, as the
 * context, so initViews must run before any click arrives.
 */
package com.eldavan.mmmy.tools.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.manager.GoWhereManager;
import com.eldavan.mmmy.tools.activity.DepositInterestActivity;
import com.eldavan.mmmy.tools.activity.HouseLoanActivity;
import com.eldavan.mmmy.tools.activity.RefundActivity;
import com.eldavan.mmmy.tools.activity.YearBonusActivity;

/**
 * 工具项的页面
 */
public class ToolsFragment extends XyBaseFragment {

    private View statusBarView;
    private SimpleDraweeView topBackground;

    private LinearLayout houseLoanRoot;
    private LinearLayout depositRoot;
    private LinearLayout bonusRoot;
    private LinearLayout refundRoot;
    /**
     * Cast from getActivity() in initViews, so the fragment assumes a HomeActivity host; every
     * screen launch in onClick uses it as the context.
     */
    private HomeActivity homeActivity;

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initViews(View parentView) {
        homeActivity = (HomeActivity) getActivity();
        statusBarView = parentView.findViewById(R.id.view_status);
        topBackground = (SimpleDraweeView) parentView.findViewById(R.id.sdv_top_bg);

        houseLoanRoot = (LinearLayout) parentView.findViewById(R.id.ll_house_loan_root);
        depositRoot = (LinearLayout) parentView.findViewById(R.id.ll_deposit_root);
        bonusRoot = (LinearLayout) parentView.findViewById(R.id.ll_bonus_root);
        refundRoot = (LinearLayout) parentView.findViewById(R.id.ll_refund_root);

        // Sets the placeholder's height to the measured status bar height at runtime rather than a
        // fixed layout value.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);


        // Each view is passed this fragment as its listener, so taps on any of them land in the
        // onClick override below.
        houseLoanRoot.setOnClickListener(this);
        depositRoot.setOnClickListener(this);
        bonusRoot.setOnClickListener(this);
        refundRoot.setOnClickListener(this);
        topBackground.setOnClickListener(this);


        // Keeps the layout's default image when no URL is configured; an empty or null URL skips
        // the call.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getToolsTopImageUrl())) {
            topBackground.setImageURI(AppConfig.getInstance().getToolsTopImageUrl());
        }

        ((TextView) parentView.findViewById(R.id.tv_tools_refund))
                .setText(String.format("剩余%s\n计算器", AppConfig.getInstance().getTextConfig().getRepayment()));
        ((TextView) parentView.findViewById(R.id.tv_tools_deposit))
                .setText(String.format("存款%s\n计算器", AppConfig.getInstance().getTextConfig().getInterest()));
    }

    @Override
    protected boolean needToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the switch dispatches by view id; an id that matches
        // no case falls to default and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_house_loan_root:// 贷款
                HouseLoanActivity.start(homeActivity);
                break;
            case R.id.ll_deposit_root: // 存款
                DepositInterestActivity.start(homeActivity);
                break;
            case R.id.ll_bonus_root: // 年终奖
                YearBonusActivity.start(homeActivity);
                break;
            case R.id.ll_refund_root:// 剩余还款
                RefundActivity.start(homeActivity);
                break;
            // The banner is clickable as well, but it calls GoWhereManager.startQnjSdk instead of
            // opening a calculator screen.
            case R.id.sdv_top_bg: // top bg
                GoWhereManager.startQnjSdk(homeActivity);
                break;
            default:
                break;
        }
    }
}
