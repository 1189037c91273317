package com.priralia.qcframework.webviewlib.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.qnj.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。页面调用 window.QCJSBridge.call(动作名, JSON 参数, 回调 id)，
 * 原生在主线程执行以 resigsterAction 注册的动作，结果以 window.qcjsCallback(回调 id, 应答 JSON) 回给页面；
 * 未注册的动作名应答 1003。
 */
public class QCWebView extends WebView implements QCJSAPIInterface {
    public static final String BRIDGE_NAME = "QCJSBridge";
    private final Map<String, QCJSAction> actions = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QCWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void resigsterAction(String key, QCJSAction action) {
        actions.put(key, action);
    }

    @JavascriptInterface
    public void call(final String name, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, data, callbackId);
            }
        });
    }

    /**
     * 执行名为 name 的动作，应答经 callbackId 回给页面。
     */
    public void dispatch(String name, String data, final String callbackId) {
        QCJSCallBack callBack = new QCJSCallBack() {
            @Override
            public void callback(final QCJSDataBean dataBean) {
                final String script = "window.qcjsCallback && window.qcjsCallback("
                        + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(dataBean) + ")";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            }
        };
        QCJSAction action = actions.get(name);
        if (action == null) {
            callBack.normalCallback(1003);
            return;
        }
        action.action(this, data, callBack);
    }

    @Override
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public QCWebView getWebView() {
        return this;
    }
}
