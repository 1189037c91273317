package com.priralia.qcframework.component.ui.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.priralia.qcframework.webviewlib.framework.QCWebView;
import com.qnj.tencent.smtt.export.external.interfaces.JsResult;
import com.qnj.tencent.smtt.sdk.ValueCallback;
import com.qnj.tencent.smtt.sdk.WebChromeClient;
import com.qnj.tencent.smtt.sdk.WebView;

/**
 * H5 容器里的 WebView（带 JS 桥）：页面与浏览器事件转给 OnWebViewEvent；非 http(s) 链接交给 schemeUrl。
 */
public class BaseWebView extends QCWebView {
    private OnWebViewEvent event;

    public BaseWebView(Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                if (event == null) return false;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return event.schemeUrl(BaseWebView.this, url);
                }
                return event.shouldOverrideUrlLoading(BaseWebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (event != null) event.onPageStarted(BaseWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (event != null) event.onPageFinished(BaseWebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                if (event != null && request.isForMainFrame()) {
                    event.onReceivedError(BaseWebView.this, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (event != null) event.onProgressChanged(BaseWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (event != null) event.getTitle(title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
                return event != null && event.onJsAlert(BaseWebView.this, url, message, new JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                return event != null && event.onShowFileChooser(BaseWebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new FileChooserParams(fileChooserParams));
            }
        });
    }

    /**
     * 清空页面内容（复用前）。
     */
    public void loadBlankUrl() {
        loadUrl("about:blank");
    }

    public void setOnWebViewEvent(OnWebViewEvent event) {
        this.event = event;
    }

    public interface OnWebViewEvent {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void getTitle(String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        void openFileChooser(ValueCallback<Uri> valueCallback);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

        boolean schemeUrl(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
