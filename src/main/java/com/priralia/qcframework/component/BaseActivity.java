package com.priralia.qcframework.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * SDK 页面基类：onCreate 依次 initStatus → setContentView(getLayoutId) → initView → initListener → initEvent。
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initListener();
        initEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initEvent();

    /**
     * 状态栏样式。
     */
    protected void initStatus() {
    }
}
