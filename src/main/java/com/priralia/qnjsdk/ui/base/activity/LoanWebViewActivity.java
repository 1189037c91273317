package com.priralia.qnjsdk.ui.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priralia.qcframework.component.ui.webview.WebViewController;
import com.priralia.qcframework.webviewlib.framework.QCJSActionRegister;
import com.priralia.qcframework.webviewlib.framework.QCWebView;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.jsutil.action.QCJS_Alert;
import com.priralia.qnjsdk.jsutil.action.QCJS_CanGoBack;
import com.priralia.qnjsdk.jsutil.action.QCJS_CaptureScreen;
import com.priralia.qnjsdk.jsutil.action.QCJS_ClearCache;
import com.priralia.qnjsdk.jsutil.action.QCJS_CopyTextMethod;
import com.priralia.qnjsdk.jsutil.action.QCJS_GetDeviceInfo;
import com.priralia.qnjsdk.jsutil.action.QCJS_GetImage;
import com.priralia.qnjsdk.jsutil.action.QCJS_GetPermissions;
import com.priralia.qnjsdk.jsutil.action.QCJS_Jump;
import com.priralia.qnjsdk.jsutil.action.QCJS_Location;
import com.priralia.qnjsdk.jsutil.thire.ZYJSShowNativeCamera;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.component.TitleView;
import com.priralia.qnjsdk.utils.ActivityForResultIml;
import com.priralia.qnjsdk.utils.StringUtils;
import com.qnj.tencent.smtt.export.external.interfaces.JsResult;
import com.qnj.tencent.smtt.sdk.ValueCallback;
import com.qnj.tencent.smtt.sdk.WebChromeClient;
import com.qnj.tencent.smtt.sdk.WebView;

/**
 * SDK 的 H5 页面（extra url，可选 title）：页面在 WebViewController 管理的 WebView 中打开，
 * 每个 WebView 都注册全部 JS 动作；非 http(s) 链接交给 SchemeUtil；页面结果交给 ActivityForResultIml。
 */
public class LoanWebViewActivity extends QnjsdkBaseActivity {
    private TitleView titleView;
    private WebViewController controller;
    private WebView currentWebView;
    private String fixedTitle;

    /**
     * 页面可调用的动作名。
     */
    public static class ActionRegister extends QCJSActionRegister {
        public ActionRegister(QCWebView webView) {
            super(webView);
        }

        @Override
        public void registerMethod() {
            resigsterAction("alert", new QCJS_Alert());
            resigsterAction("canGoBack", new QCJS_CanGoBack());
            resigsterAction("captureScreen", new QCJS_CaptureScreen());
            resigsterAction("clearCache", new QCJS_ClearCache());
            resigsterAction("copyText", new QCJS_CopyTextMethod());
            resigsterAction("getDeviceInfo", new QCJS_GetDeviceInfo());
            resigsterAction("getImage", new QCJS_GetImage());
            resigsterAction("getPermissions", new QCJS_GetPermissions());
            resigsterAction("jump", new QCJS_Jump());
            resigsterAction("location", new QCJS_Location());
            resigsterAction("showNativeCamera", new ZYJSShowNativeCamera());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qnjsdk_activity_webview;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titleView = findViewById(R.id.title_bar);
        fixedTitle = getIntent().getStringExtra("title");
        if (!StringUtils.isBlank(fixedTitle)) {
            titleView.setTitle(fixedTitle);
        }
        titleView.setLeftTextButton("返回");
        titleView.showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        controller = new WebViewController(this, R.id.web_container);
    }

    @Override
    protected void initListener() {
        controller.setOnWebViewComplete(new WebViewController.OnWebViewComplete() {
            @Override
            public void webViewRecycle() {
            }

            @Override
            public void getCurrentWebView(WebView webView) {
                currentWebView = webView;
                if (webView instanceof QCWebView && webView.getTag(R.id.web_container) == null) {
                    webView.setTag(R.id.web_container, new ActionRegister((QCWebView) webView));
                }
            }

            @Override
            public void popStack() {
            }
        });
        controller.setOnWebViewEvent(new WebViewController.OnWebViewClientEvent() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean schemeUrl(WebView view, String url) {
                SchemeUtil.schemeJump(LoanWebViewActivity.this, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        controller.setOnWebChromeClientEvent(new WebViewController.OnWebChromeClientEvent() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void getTitle(String title) {
                if (StringUtils.isBlank(fixedTitle) && !StringUtils.isBlank(title)) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        controller.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (currentWebView != null && currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else if (controller.getCurrentWebViews() > 1) {
            controller.popStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityForResultIml.onActivityResult(requestCode, resultCode, data);
    }
}
