package com.priralia.qcframework.component.ui.webview.interfaces;

import com.priralia.qcframework.component.ui.webview.WebViewModuleFragment;

/**
 * 一个 H5 页面容器：加载地址与页面事件回调。
 */
public interface IWebViewEvent {
    void setLoadUrl(String url);

    void setOnWebViewClientCallBack(WebViewModuleFragment.IWebViewClientCallBack callBack);

    void setOnWebChromeClientCallBack(WebViewModuleFragment.IWebChromeClientCallBack callBack);
}
