/*
 * Fragment counterpart of XyBaseAccountActivity. In initData it registers an account-out listener
 * that calls onAccountChanged(false, "") and a login-success listener that calls
 * onAccountChanged(true, number). Overrides of initData must call super, or the fragment stops
 * hearing account changes.
 */
package com.eldavan.mmmy.application.base;

import android.os.Bundle;

import com.eldavan.mmmy.application.broadcast.XyActionListener;

public abstract class XyBaseAccountFragment extends XyBaseFragment{

    protected abstract void onAccountChanged(boolean isLogin, String loginNumber);

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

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
