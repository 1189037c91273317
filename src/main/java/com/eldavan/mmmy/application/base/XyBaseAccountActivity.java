/*
 * Base activity that reports login and logout to subclasses through one abstract callback. During
 * initData it registers two XyActionListener instances, one tagged for account-out and one for
 * login success. On logout it calls onAccountChanged(false, ""), and on login it calls
 * onAccountChanged(true, number). Subclasses that override initData must call super to keep both
 * listeners.
 */
package com.eldavan.mmmy.application.base;

import android.content.Intent;
import android.os.Bundle;

import com.eldavan.mmmy.application.broadcast.XyActionListener;

/**
 * 带账户状态监测的 {@link XyBaseActivity}
 */
public abstract class XyBaseAccountActivity extends XyBaseActivity {

    protected abstract void onAccountChanged(boolean isLogin, String loginNumber);

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);

        addActionListener(new XyActionListener("ACCOUNT_OUT_TAG") {
            @Override
            public void onAccountOut() {
                super.onAccountOut();
                onAccountChanged(false, "");
            }
        });

        addActionListener(new XyActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onLoginSuccess(String loginNumber) {
                super.onLoginSuccess(loginNumber);
                onAccountChanged(true, loginNumber);
            }
        });
    }
}
