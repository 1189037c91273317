/*
 * Opens a screen that hosts the bill strategy list. launch starts it with a plain explicit intent
 * and no extras, initNavigation keeps the base navigation setup and then sets a fixed title, and
 * initViews adds one new BillStrategyFragment into fl_container inside the layout that getLayoutId
 * returns.
 */
package com.eldavan.mmmy.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.bill.fragment.BillStrategyFragment;

/**
 * 账单攻略
 */
public class StrategyActivity extends XyBaseActivity {

    /**
     * 跳转到账单攻略界面
     *
     * @param context 上下文
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, StrategyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initNavigation(ExNavigation exNavigation) {
        super.initNavigation(exNavigation);
        exNavigation.setTitle("人气精选");
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_container, BillStrategyFragment.newInstance());
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, but then the fragment may be missing when that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy;
    }
}
