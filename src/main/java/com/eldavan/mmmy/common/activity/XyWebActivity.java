/*
 * Hosts H5 pages in a WebView wired to a JavaScript bridge, and reacts to bridge notifications by
 * updating the title or a loading indicator. Product pages need a logged-in user: startProductPage
 * either opens this page directly or routes through FakeActivity with the same three extras as
 * route parameters. Cookies are pushed through the bridge for the current URL before the first
 * load and on every resume. A login-success broadcast makes the page either load a given URL or
 * reload.
 */
package com.eldavan.mmmy.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.planet.walletx.R;
import com.eldavan.lib.base.ExWebActivity;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.broadcast.XyActionListener;
import com.eldavan.mmmy.application.html5.AppBridge;
import com.eldavan.mmmy.application.html5.AppWebViewClient;
import com.eldavan.mmmy.common.loading.Loading;
import com.eldavan.mmmy.loan.model.LogReportModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 应用内置的WebView页面，用于打开H5页面
 */
public class XyWebActivity extends ExWebActivity implements Observer {
    /**
     * These keys double as route parameter names in startProductPage, so renaming them changes
     * both the intent extras and the login-redirect route.
     */
    public static final String ARG_URL = "arg_url";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_PRODUCT_ID = "product_id";

    private String url;
    private String title;

    private AppBridge appBridge;

    public static void startPage(Activity activity, String url, String title) {
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, XyWebActivity.class);
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_TITLE, title);
        activity.startActivity(intent);
    }

    public static void startProductPage(Activity activity, String url, String title, String productId) {
        if (activity == null) {
            return;
        }

        // The product id is recorded for log reporting only on this logged-in path.
        if (AppAdminUser.getInstance().isLogin()) {
            // 已登录，可以直接跳转
            LogReportModel.getInstance().setProductId(productId);

            Intent intent = new Intent(activity, XyWebActivity.class);
            intent.putExtra(ARG_URL, url);
            intent.putExtra(ARG_TITLE, title);
            intent.putExtra(ARG_PRODUCT_ID, productId);
            activity.startActivity(intent);
        } else {
            List<AppRouter.ParamPair> paramPairs = new ArrayList<>();
            paramPairs.add(new AppRouter.ParamPair(ARG_URL, url));
            paramPairs.add(new AppRouter.ParamPair(ARG_TITLE, title));
            paramPairs.add(new AppRouter.ParamPair(ARG_PRODUCT_ID, productId));
            // The route key and parameter pairs are folded into one string by AppRouter.buildUrl
            // and passed to AppRouter.route once login succeeds.
            FakeActivity.startPageWithParams(activity, "web_view_product", paramPairs);
        }
    }


    @Override
    protected void setupWebView(WebView webView) {
        appBridge = new AppBridge(webView);
        // The client wraps the bridge, and the suffix-keyed MIME map below is handed to it.
        AppWebViewClient appWebViewClient = new AppWebViewClient(appBridge);

        // 文件后缀对应的MIME类型
        LinkedHashMap<String, String> mimeTypes = new LinkedHashMap<>();
        mimeTypes.put(".webp", "image/webp");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".gif", "image/gif");
        appWebViewClient.setMimeTypes(mimeTypes);

        webView.setWebViewClient(appWebViewClient);
        // Pages reach native code under the name "AppJSBridge"; registering this activity as
        // observer is what feeds update() below.
        webView.addJavascriptInterface(appBridge, "AppJSBridge");
        appBridge.addObserver(this);

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not handled in-app; the URL is handed as a browsable view intent
                // to whatever app can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWebData(WebView webView) {
        if (appBridge != null) {
            // Cookies are synced before loadUrl so the first request carries them; an empty url
            // skips the load but not the sync.
            appBridge.syncCookies(url);
        }

        if (!ExUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        url = intent.getStringExtra(ARG_URL);
        title = intent.getStringExtra(ARG_TITLE);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);

        // An empty or missing title hides the navigation bar; otherwise it shows the title with a
        // black back icon and no divider.
        if (TextUtils.isEmpty(title)) {
            navigation.hide();
        } else {
            navigation.setTitle(title);
            navigation.setBackIcon(R.drawable.icon_back_black);
            navigation.setDividerVisible(false);
        }
    }

    @Override
    protected void registerLoginListener() {
        super.registerLoginListener();

        addActionListener(new XyActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onLoginSuccess(String url) {
                super.onLoginSuccess(url);

                if (webView != null) {
                    if (!ExUtils.isEmpty(url)) { // 有目标地址，跳转到该地址
                        // With history, the current page is popped before the target loads;
                        // without any, the bridge's needClearHistory flag is raised instead.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            appBridge.needClearHistory = true;
                        }

                        webView.loadUrl(url);
                    } else { // 无目标地址，重新加载当前页
                        webView.reload();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appBridge != null) {
            appBridge.syncCookies(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (appBridge != null) {
            // Removes all bridge observers, this activity included, so the bridge stops calling
            // update() on a destroyed page.
            appBridge.deleteObservers();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if(arg == null){
            return;
        }

        // The argument is read through its string form, so an Integer 1 and a String "1" both pick
        // the title case, and a non-numeric value throws NumberFormatException. Both cases read
        // the new value from appBridge.bridgeBean rather than from arg.
        switch (Integer.parseInt(String.valueOf(arg))) {
            case 1: // 更新标题
                if (navigation != null) {
                    navigation.setTitle(appBridge.bridgeBean.title);
                }
                break;
            case 2: // 加载状态
                if (appBridge.bridgeBean.state) {
                    Loading.getInstance().show(activity, 0);
                } else {
                    Loading.getInstance().hide(activity, false);
                }
                break;
            default:
                break;
        }
    }
}
