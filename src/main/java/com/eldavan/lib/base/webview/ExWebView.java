package com.eldavan.lib.base.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView，可设置滚动监听。
 */
public class ExWebView extends WebView {
    private ScrollListener scrollListener;

    public ExWebView(Context context) {
        super(context);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
