/*
 * Stand-in for Tencent X5's WebView (the X5 renderer can't be had): the platform
 * android.webkit.WebView under X5's name.
 */
package com.qnj.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
