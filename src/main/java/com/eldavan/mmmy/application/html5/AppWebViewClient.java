/*
 * Sends a WebView's navigation through AppBridge, so URLs the bridge handles are not loaded, and
 * clears the history once after the bridge asks for it.
 */
package com.eldavan.mmmy.application.html5;

import android.webkit.WebView;

import com.eldavan.lib.base.webview.ExWebViewClient;

public class AppWebViewClient extends ExWebViewClient {
    private AppBridge appBridge;

    public AppWebViewClient(AppBridge appBridge) {
        this.appBridge = appBridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return appBridge.handleUrl(url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The flag is reset before clearing, so only the first update after it is set clears the
        // history.
        if (appBridge.needClearHistory) {
            appBridge.needClearHistory = false;
            view.clearHistory();
        }
    }
}
