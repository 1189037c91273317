package com.priralia.qcframework.component.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.priralia.qcframework.component.ui.webview.interfaces.IWebViewEvent;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.utils.StringUtils;
import com.qnj.tencent.smtt.export.external.interfaces.JsResult;
import com.qnj.tencent.smtt.sdk.ValueCallback;
import com.qnj.tencent.smtt.sdk.WebChromeClient;
import com.qnj.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;

/**
 * One page of the stack. The fragment keeps its layout and WebView after its view is destroyed, so
 * a page restored from the back stack shows without reloading.
 */
public class WebViewModuleFragment extends Fragment implements IWebViewEvent {

    private BaseWebView webView;
    private String curTitle = "";
    LinearLayout layout;
    private Object userData;
    private String url="";
    private Activity activity;
    IWebViewClientCallBack iWebViewClientCallBack;
    IWebChromeClientCallBack iWebChromeClientCallBack;
    /**
     * Guards loadUrl so the url loads only once, until setIsNeedRefresh or recycle clears the
     * flag.
     */
    private boolean hasLoaded = false;//是否已经加载
    OnWebComplete onWebComplete;

    public interface OnWebComplete {
        void getWebView(WebView webView);

        void webViewRecycle();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Hands the application context's WindowManager to the WebView's static config callback,
        // if one exists.
        Context context = activity.getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(wm);
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回栈需要重新加载时调用，防止一些界面样式不存在
     */
    public void setIsNeedRefresh(Boolean need) {
        // Lets the next setLoadUrl load again when this fragment is reused from the pool.
        hasLoaded = false;
        if (webView != null) {
            // The blank page loads after 500 ms, unless a url has loaded in the meantime. The
            // Handler is bound to the calling thread's looper, so this must be called on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasLoaded) {
                        webView.loadBlankUrl();
                    }
                }
            }, 500);
        }

    }

    /**
     * 获取webView
     */
    public WebView getWebView() {
        return webView;
    }


    /**
     * 回收内存
     */
    public void recycle() {
        hasLoaded = false;
        // Listeners are told at once, while the teardown runs one second later.
        if (onWebComplete != null) {
            onWebComplete.webViewRecycle();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.removeAllViews();
                    layout = null;
                }
                // Callbacks are cleared before destroy so that late WebView events are no longer
                // forwarded to the controller.
                setConfigCallback(null);
                setOnWebChromeClientCallBack(null);
                setOnWebViewClientCallBack(null);
                if (webView != null) {
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }

                    webView.removeAllViews();
                    webView.destroy();
                    webView = null;
                }

            }
        }, 1000);


    }

    /**
     * 加载链接，未加载过时才加载
     */
    private void loadUrl() {
        // This is a no-op before the view exists or when the url is blank. hasLoaded then stays
        // false, so onCreateView can still load the url later.
        if (webView == null || StringUtils.isBlank(url)) {
            return;
        }
        if (!hasLoaded) {
            hasLoaded = true;
            webView.loadUrl(url);
        }

    }

    /**
     * Always loads, ignoring hasLoaded and leaving it unchanged. It needs the view to exist, since
     * webView is null before onCreateView and after recycle.
     */
    public void reLoadUrl(String url){
        this.url=url;
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is being restored from the back stack, so the existing layout is reused. It
        // must leave its old parent first, because a view can have only one parent.
        if (layout != null) {
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            // Re-announces the title and WebView so the controller's listeners follow this page
            // again.
            if (iWebChromeClientCallBack != null) {
                iWebChromeClientCallBack.getTitle(curTitle);
            }
            if (onWebComplete != null) {
                onWebComplete.getWebView(webView);
            }
            return layout;
        }
        // Inflated with no parent; the fragment manager attaches it to the container.
        layout = (LinearLayout) inflater.inflate(R.layout.qnjsdk_layout_webview_container, null);
        // Built with the activity stored in onAttach, so onAttach must have run first.
        webView = new BaseWebView(activity);
        //监听事件
        initLisenter();
        layout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Listeners are already set, so this first load, of a url stored before the view existed,
        // has its events forwarded.
        loadUrl();
        return layout;
    }


    public String getCurTitle() {
        return curTitle;
    }

    public void setCurTitle(String curTitle) {
        this.curTitle = curTitle;
    }

    /***
     * 设置监听
     */
    private void initLisenter() {
        if (onWebComplete != null) {
            onWebComplete.getWebView(webView);
        }
        webView.setOnWebViewEvent(new BaseWebView.OnWebViewEvent() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (iWebViewClientCallBack != null) {
                    return iWebViewClientCallBack.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void getTitle(String title) {
                // Only the first reported title is kept, and later ones are ignored while curTitle
                // is non-empty. An empty title leaves it empty, so the next one is taken.
                if ("".equals(curTitle)) {
                    curTitle = title;
                    if (iWebChromeClientCallBack != null) {
                        iWebChromeClientCallBack.getTitle(curTitle);
                    }
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                if (iWebViewClientCallBack != null) {
                    iWebViewClientCallBack.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (iWebViewClientCallBack != null) {
                    iWebViewClientCallBack.onPageFinished(view, url);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (iWebChromeClientCallBack != null) {
                    iWebChromeClientCallBack.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (iWebChromeClientCallBack != null) {
                    return iWebChromeClientCallBack.onJsAlert(view, url, message, result);
                }
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {

                if (iWebChromeClientCallBack != null) {
                    iWebChromeClientCallBack.openFileChooser(valueCallback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (iWebChromeClientCallBack != null) {
                    return iWebChromeClientCallBack.onShowFileChooser(webView, valueCallback, fileChooserParams);
                }
                return false;
            }


            @Override
            public boolean schemeUrl(WebView view, String url) {
                if (iWebViewClientCallBack != null) {
                    return iWebViewClientCallBack.schemeUrl(view, url);
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (iWebViewClientCallBack != null) {
                    iWebViewClientCallBack.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    /**
     * 反射设置 WebView 内部配置回调持有的 WindowManager，异常忽略
     */
    public void setConfigCallback(WindowManager windowManager) {
        // Walks mWebViewCore, then mBrowserFrame, to the static sConfigCallback and sets its
        // mWindowManager. If any field is missing or access fails, the exception is swallowed and
        // nothing changes.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // The field is static, hence get(null). When it holds null there is nothing to set.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }


    private void setOnIWebViewCallBack(IWebViewClientCallBack iWebViewCallBack) {
        this.iWebViewClientCallBack = iWebViewCallBack;
    }

    private void setOnIWebChromeClientCallBack(IWebChromeClientCallBack iWebChromeClientCallBack) {
        this.iWebChromeClientCallBack = iWebChromeClientCallBack;
    }

    /**
     * Stores the url and loads it now if the view exists and has not loaded yet; otherwise
     * onCreateView loads it.
     */
    @Override
    public void setLoadUrl(String url) {
        this.url = url;
        loadUrl();
    }

    @Override
    public void setOnWebViewClientCallBack(IWebViewClientCallBack iWebViewClientCallBack) {
        setOnIWebViewCallBack(iWebViewClientCallBack);
    }

    @Override
    public void setOnWebChromeClientCallBack(IWebChromeClientCallBack iWebChromeClientCallBack) {
        setOnIWebChromeClientCallBack(iWebChromeClientCallBack);
    }

    public void setOnWebComplete(OnWebComplete onWebComplete) {
        this.onWebComplete = onWebComplete;
    }

    public interface IWebViewClientCallBack {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean schemeUrl(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface IWebChromeClientCallBack {
        void onProgressChanged(WebView view, int newProgress);

        void getTitle(String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        void openFileChooser(ValueCallback<Uri> valueCallback);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
