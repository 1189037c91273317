package com.priralia.qcframework.webviewlib.framework;

import android.app.Activity;
import android.content.Context;

/**
 * JS 动作执行时可用的页面环境。
 */
public interface QCJSAPIInterface {
    Context getContext();

    Activity getActivity();

    QCWebView getWebView();
}
