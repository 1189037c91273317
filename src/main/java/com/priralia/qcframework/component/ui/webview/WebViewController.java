package com.priralia.qcframework.component.ui.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.priralia.qnjsdk.R;
import com.qnj.tencent.smtt.export.external.interfaces.JsResult;
import com.qnj.tencent.smtt.sdk.ValueCallback;
import com.qnj.tencent.smtt.sdk.WebChromeClient;
import com.qnj.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * H5管理器
 */

public class WebViewController {
    /**
     * Pooling threshold. A popped fragment is kept while oldViews.size() is at most this value, so
     * with 1 the pool holds up to two and the next one popped is recycled.
     */
    int odlMax_web = 1;
    private int mViewId;
    FragmentManager manager;
    /**
     * Fragments in display order. Index 0 is the root, added without a back stack entry, so
     * normally size equals back stack entries plus one.
     */
    ArrayList<WebViewModuleFragment> views;
    List<WebViewModuleFragment> oldViews;
    /**
     * Index into views of the page used by loadUrl and getCurrentFragment. Only addWebView(String)
     * advances it, and each handled pop keeps it within views.
     */
    private int position = 0;
    OnWebViewClientEvent onWebViewClientEvent;
    OnWebChromeClientEvent onWebChromeClientEvent;
    OnWebViewComplete onWebViewComplete;

    public WebViewController(FragmentActivity activity, int mViewId) {
        this.manager = activity.getSupportFragmentManager();
        // Registered before init() so that every later back stack change, including a system back
        // press, trims views.
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                //监听返回栈变化
                onWebPopStack();
            }
        });
        this.mViewId = mViewId;
        views = new ArrayList<>();
        oldViews = new ArrayList<>();
        init();
    }

    /**
     * 返回栈处理
     */
    private void onWebPopStack() {
        // After a pop, views is longer than entries plus one; for example, 2 entries and 4 views
        // triggers a removal. Each callback removes only one fragment, matching one entry per
        // change.
        if ((manager.getBackStackEntryCount() + 1) < views.size()) {
            int end = views.size() - 1;
            if (end >= 0) {
                WebViewModuleFragment fm = views.remove(end);
                // With odlMax_web at 1, pool sizes 0 and 1 take the fragment, and size 2 recycles
                // it.
                if (oldViews.size() > odlMax_web) {
                    fm.recycle();
                } else {
                    fm.setIsNeedRefresh(true);
                    oldViews.add(fm);
                }
                position = Math.min(position, views.size() - 1);
                if (onWebViewComplete != null) {
                    // Reports the page that is now visible; this relies on position still pointing
                    // inside views after the pop.
                    onWebViewComplete.getCurrentWebView(views.get(position).getWebView());
                    onWebViewComplete.popStack();
                }
            }
        }
    }

    /**
     * 初始化首个webView
     */
    private void init() {
        WebViewModuleFragment fm = new WebViewModuleFragment();
        addWebLisenter(fm);
        FragmentTransaction t = manager.beginTransaction();
        // The root is added without addToBackStack, so back navigation never removes it.
        t.add(mViewId, fm);
        t.commit();
        views.add(fm);
    }

    /**
     * 加载链接
     */
    public void loadUrl(String url) {
        // Ignored when position is past the end of views.
        if (position <= views.size() - 1)
            views.get(position).setLoadUrl(url);
    }

    /**
     * 添加webView页面
     */
    public void addWebView() {

        WebViewModuleFragment fm = null;
        if (oldViews.size() > 0) {
            // Reuses the oldest pooled fragment. Its listeners were attached when it was created,
            // so they are not added again.
            fm = oldViews.remove(0);
        } else {
            fm = new WebViewModuleFragment();
            addWebLisenter(fm);
        }

        FragmentTransaction t = manager.beginTransaction();
        // Enter and exit animations apply to the push; popEnter and popExit apply when this entry
        // is popped.
        t.setCustomAnimations(R.anim.qnjsdk_fragment_slide_right_in, R.anim.qnjsdk_fragment_slide_left_out,
                R.anim.qnjsdk_fragment_slide_left_in, R.anim.qnjsdk_fragment_slide_right_out);
        // replace plus addToBackStack lets back restore the previous fragment. That fragment keeps
        // its layout and webView fields, which its onCreateView reuses.
        t.replace(mViewId, fm);
        t.addToBackStack(null);
        t.commit();
        views.add(fm);
    }

    /**
     * webViewframent的监听事件
     *
     * @param fm
     */
    private void addWebLisenter(WebViewModuleFragment fm) {
        // These handlers read the controller's listener fields at call time, so listeners set
        // later still receive events. With no listener set, boolean callbacks return false.
        fm.setOnWebComplete(new WebViewModuleFragment.OnWebComplete() {

            @Override
            public void webViewRecycle() {
                if (onWebViewComplete != null) {
                    onWebViewComplete.webViewRecycle();
                }
            }

            @Override
            public void getWebView(WebView webView) {
                if (onWebViewComplete != null) {
                    onWebViewComplete.getCurrentWebView(webView);
                }
            }
        });
        fm.setOnWebViewClientCallBack(new WebViewModuleFragment.IWebViewClientCallBack() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onWebViewClientEvent != null) {
                    return onWebViewClientEvent.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onWebViewClientEvent != null) {
                    onWebViewClientEvent.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onWebViewClientEvent != null) {
                    onWebViewClientEvent.onPageFinished(view, url);
                }
            }


            @Override
            public boolean schemeUrl(WebView view, String url) {
                if (onWebViewClientEvent != null) {
                    return onWebViewClientEvent.schemeUrl(view, url);
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (onWebViewClientEvent != null) {
                    onWebViewClientEvent.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        fm.setOnWebChromeClientCallBack(new WebViewModuleFragment.IWebChromeClientCallBack() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (onWebChromeClientEvent != null) {
                    onWebChromeClientEvent.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void getTitle(String title) {
                if (onWebChromeClientEvent != null) {
                    onWebChromeClientEvent.getTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (onWebChromeClientEvent != null) {
                    return onWebChromeClientEvent.onJsAlert(view, url, message, result);
                }
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (onWebChromeClientEvent != null) {
                    onWebChromeClientEvent.openFileChooser(valueCallback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (onWebChromeClientEvent != null) {
                    return onWebChromeClientEvent.onShowFileChooser(webView, valueCallback, fileChooserParams);
                }
                return false;
            }
        });
    }

    /**
     * 获取当前加载的webView数量
     */
    public int getCurrentWebViews() {
        return views.size();
    }

    /***
     * 获取当前h5界面
     *
     * @return 当前
     */
    public WebViewModuleFragment getCurrentFragment() {
        WebViewModuleFragment module = null;
        if (position <= views.size() - 1)
            module = views.get(position);
        return module;
    }

    /**
     * 添加webView页面并加载url
     */
    public void addWebView(String url) {
        addWebView();
        position++;
        // The new fragment's view may not exist yet after the commit. setLoadUrl stores the url,
        // and onCreateView loads it once the view is created.
        loadUrl(url);
    }

    /**
     * 出栈
     */
    public void popStack() {
        // The root page is never popped. popBackStack is asynchronous, and views is trimmed by the
        // back stack listener rather than here.
        if (views.size() > 1) {
            manager.popBackStack();
        }
    }

    /**
     * 出栈至返回栈剩余指定数量
     */
    public void popStack(int back) {
        // Pops synchronously until `back` entries remain, and does nothing if there are already
        // fewer. For example, 4 entries with back 1 pops three times and leaves views with two
        // pages, each pop firing the listener once.
        int count = manager.getBackStackEntryCount();
        if (count >= back) {
            while (back < count) {
                manager.popBackStackImmediate();
                count--;
            }
        }
    }

    /**
     * 设置webView监听事件
     *
     * @param onWebViewClientEvent
     */
    public void setOnWebViewEvent(OnWebViewClientEvent onWebViewClientEvent) {
        this.onWebViewClientEvent = onWebViewClientEvent;
    }


    /**
     * 设置webChrome 监听事件
     *
     * @param onWebChromeClientEvent
     */
    public void setOnWebChromeClientEvent(OnWebChromeClientEvent onWebChromeClientEvent) {
        this.onWebChromeClientEvent = onWebChromeClientEvent;
    }

    /**
     * 设置监听
     *
     * @param onWebViewComplete
     */
    public void setOnWebViewComplete(OnWebViewComplete onWebViewComplete) {
        this.onWebViewComplete = onWebViewComplete;
    }

    public interface OnWebViewComplete {

        void webViewRecycle();

        void getCurrentWebView(WebView webView);

        void popStack();
    }

    public interface OnWebViewClientEvent {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean schemeUrl(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface OnWebChromeClientEvent {
        void onProgressChanged(WebView view, int newProgress);

        void getTitle(String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        void openFileChooser(ValueCallback<Uri> valueCallback);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
