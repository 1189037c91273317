/*
 * Hosts a web page whose address comes from the "URL" argument, and shows or hides a loading
 * indicator when the page's script bridge reports a change. initExWebView sets up the view, builds
 * the AppBridge, exposes it to page scripts and subscribes this fragment to it. initWebView and
 * onResume then sync cookies for the same url through that bridge. Bridge notifications arrive in
 * update, which reads the bridge's shared BridgeBean to choose between showing and hiding the
 * indicator.
 */
package com.eldavan.mmmy.application.base;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldavan.lib.base.ExWebFragment;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.webview.ExWebView;
import com.eldavan.mmmy.application.html5.AppBridge;
import com.eldavan.mmmy.application.html5.AppWebViewClient;
import com.eldavan.mmmy.common.loading.Loading;

import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * webview 容器，会根据 AppBridge 变化显示或隐藏加载框
 */
public class XyWebFragment extends ExWebFragment implements Observer {

    //url
    private String url;

    /**
     * Created in initExWebView and null before that, so every later use checks it first.
     */
    private AppBridge bridge;

    /**
     * Read only inside initExWebView, so a listener set after that point never reaches the view.
     */
    private ExWebView.ScrollListener scrollListener;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        url = arguments.getString("URL");
    }


    @Override
    protected void initExWebView(ExWebView webView) {
        WebSettings setting = webView.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        bridge = new AppBridge(webView);
        AppWebViewClient appWebViewClient = new AppWebViewClient(bridge);
        // Table of file extension to MIME type for the client; LinkedHashMap keeps the entries in
        // the order they are put.
        LinkedHashMap<String, String> mimeTypes = new LinkedHashMap<>();
        mimeTypes.put(".webp", "image/webp");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".gif", "image/gif");
        appWebViewClient.setMimeTypes(mimeTypes);
        webView.setWebViewClient(appWebViewClient);
        // Page scripts reach the bridge under the name "AppJSBridge".
        webView.addJavascriptInterface(bridge, "AppJSBridge");
        bridge.addObserver(this);
        if (scrollListener != null) {
            webView.setScrollListener(scrollListener);
        }
    }

    @Override
    protected void initWebView(WebView webView) {
        // Cookies are synced only if initExWebView has already built the bridge; otherwise the
        // page loads without this sync.
        if (bridge != null) {
            bridge.syncCookies(url);
        }
        // An empty or missing url leaves the view unloaded.
        if (!ExUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //cookies更新
        if (bridge != null) {
            // Re-synced on every resume, not only at first load.
            bridge.syncCookies(url);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument carries no event type and is ignored.
        if (ExUtils.isNull(arg)) {
            return;
        }
        // The argument's text must be an integer, e.g. Integer 2 gives "2" and then 2; other text
        // makes parseInt throw NumberFormatException.
        int type = Integer.parseInt(String.valueOf(arg));
        switch (type) {
            // Type 2 is the only one handled: a true bridge state shows the indicator and false
            // hides it; any other type does nothing.
            case 2:
                if (bridge.bridgeBean.state) {
                    //加载中
                    Loading.getInstance().show(this, 0);
                } else {
                    //取消加载中
                    Loading.getInstance().hide(this, false);
                }
                break;
        }

    }

    public void setScrollListener(ExWebView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            // Removes every observer of the bridge, not only this fragment.
            bridge.deleteObservers();
        }
    }


}
