/*
 * Connects a WebView page to the app: JavaScript calls reach this object's public methods by name
 * through reflection, and title and loading-state changes land in a shared BridgeBean. Observers
 * hear of these changes on the main thread. callHandler finds the method, runs it and returns its
 * result as a string, then makes the page call its named callback function. handleUrl takes over
 * custom-scheme and tel: navigation, and syncCookies writes login, device, session and network
 * values as cookies for a page's host. The no-argument constructor leaves webView null, so
 * callbacks and scheme routing are skipped, and it does not create the CookieSyncManager.
 */
package com.eldavan.mmmy.application.html5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.eldavan.lib.base.application.ExAppID;
import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.bean.AppCookie;
import com.eldavan.mmmy.application.bean.BridgeBean;
import com.eldavan.mmmy.application.track.TrackUtils;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Observable;

@SuppressWarnings("unused")
public class AppBridge extends Observable {
    /**
     * Used to run JavaScript callbacks and as the Activity for routing.
     */
    private WebView webView;
    public static final String SCHEME = "wyym";
    /**
     * Passed as the notifyObservers argument, so an Observer knows which BridgeBean field changed.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LOADING_STATE = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * AppWebViewClient reads and resets this flag, so setting it clears the back stack once, on
     * the next history update.
     */
    public boolean needClearHistory = false;

    /**
     * Holds the state that Observers read after a notification; setters copy only single fields
     * into it.
     */
    public BridgeBean bridgeBean = new BridgeBean();

    public AppBridge() {
    }

    @SuppressWarnings("deprecation")
    public AppBridge(WebView w) {
        webView = w;
        // syncCookies and clearCookies sync through the manager this creates.
        CookieSyncManager.createInstance(w.getContext());
    }

    @JavascriptInterface
    public String callHandler(String methodName, String jsCallback) {
        if (ExUtils.isEmpty(methodName)) {
            return "";
        }

        String result = "";
        try {
            // getMethod throws NoSuchMethodException for an unknown or non-public name, so that
            // case ends in the catch and returns the exception's message.
            Method method = getClass().getMethod(methodName);
            if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                return result;
            }
            Object obj = method.invoke(this);

            if (obj != null) {
                result = obj.toString();
            }

            // Runs only after a successful invoke; an exception skips the page callback.
            invokeJsCallback(methodName, jsCallback);
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Parses parameters into a fresh BridgeBean and invokes the public method that takes one
     * BridgeBean. For example, ("setTitle", a JSON object with a title field, "cb") stores the
     * title, notifies TYPE_TITLE, then calls cb('').
     */
    @JavascriptInterface
    public String callHandler(String methodName, String parameters, String jsCallBack) {
        if (ExUtils.isEmpty(methodName)) {
            return "";
        }

        if (ExUtils.isEmpty(parameters)) {
            return callHandler(methodName, jsCallBack);
        }

        String result = "";
        try {
            Method method = getClass().getMethod(methodName, BridgeBean.class);
            if (method == null) {
                return result;
            }

            Object obj = method.invoke(this, ExConvertUtils.jsonToObject(parameters, BridgeBean.class));
            if (obj != null) {
                result = obj.toString();
            }

            invokeJsCallback(methodName, jsCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        }

        return result;
    }

    /**
     * The callback always receives an empty string, never the method's result, which the page gets
     * only as the return value of callHandler.
     */
    private void invokeJsCallback(String methodName, String jsCallback) {
        if (webView == null || ExUtils.isEmpty(jsCallback)) {
            return;
        }

        // For example, the callback "onDone" becomes "javascript:onDone('');".
        final String jsMethodCall = "javascript:" + jsCallback + "('');";
        // loadUrl has to run on the UI thread, bridge calls arrive on a background thread
        ExThread.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsMethodCall);
            }
        });
    }

    private void notifyStateChanged(final int type) {
        // Observers touch views, so they hear of it on the UI thread, as invokeJsCallback does
        ExThread.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                // Observable.notifyObservers does nothing unless the changed flag is set, and it
                // clears the flag again, so each notification needs this call first.
                setChanged();
                notifyObservers(type);
            }
        });
    }

    /**
     * Returning true tells the WebView the app consumed the URL; false lets the WebView load it.
     * The scheme must equal "wyym" exactly. The tel: test looks anywhere in the string, so
     * "tel:123" opens the dialer.
     */
    public boolean handleUrl(String url) {
        if (ExUtils.isEmpty(url)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (SCHEME.equals(scheme)) {
                return handleSchemeUri(uri);
            } else if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // The activity is started from the application context, which needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ExAppUtils.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // A failure, such as no app that can dial, is logged and falls through to false, so
            // the WebView tries the URL itself.
            e.printStackTrace();
        }


        return false;
    }

    /**
     * False when there is no webView, or its context is not an Activity, leaves the scheme URL to
     * the WebView.
     */
    private boolean handleSchemeUri(Uri uri) {
        // The routed pages' start methods send a logged-out member through login first
        return webView != null && webView.getContext() instanceof Activity
                && AppRouter.route((Activity) webView.getContext(), uri.toString());
    }


    public void syncCookies(String url) {
        if (ExUtils.isEmpty(url)) {
            return;
        }
        try {
            URI u = new URI(url);
            url = u.getHost();
        } catch (URISyntaxException e) {
            // On a syntax error, url keeps the whole original string and cookies go to that.
            e.printStackTrace();
        }

        // A URL with no host, such as "tel:123", stops here with no cookies written.
        if (ExUtils.isEmpty(url)) {
            return;
        }

        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, "xy_islogin=" + AppAdminUser.getInstance().isLogin());

        manager.setCookie(url, "xy_deviceId=" + ExAppID.getAppId());
        manager.setCookie(url, "xy_version=" + ExAppUtils.getVersionName());
        // Holds "null" until TrackUtils.updateSession has run.
        manager.setCookie(url, "xy_session_id=" + TrackUtils.lastSessionId);
        manager.setCookie(url, "xy_ip=" + ExNetUtils.getIpAddress());
        manager.setCookie(url, "xy_gps=" + TrackUtils.getGps());
        manager.setCookie(url, "xy_network=" + ExNetUtils.getNetworkName());
        // CookieSyncManager.getInstance needs createInstance first, which only the WebView
        // constructor calls.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Removes every cookie, the site's own as well as the ones syncCookies wrote.
     */
    @SuppressWarnings("deprecation")
    public void clearCookies() {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Builds a new AppCookie on each call and returns it as JSON.
     */
    @JavascriptInterface
    public String getCookie() {
        return ExConvertUtils.objectToJson(new AppCookie());
    }

    /**
     * Only the title is copied. Observers run later on the main thread, after this method has
     * returned.
     */
    @JavascriptInterface
    public void setTitle(BridgeBean bridge) {
        bridgeBean.title = bridge.title;
        notifyStateChanged(TYPE_TITLE);
    }

    /**
     * Only the state is copied, and then TYPE_LOADING_STATE goes to the Observers on the main
     * thread.
     */
    @JavascriptInterface
    public void setLoadingState(BridgeBean bridge) {
        bridgeBean.state = bridge.state;
        notifyStateChanged(TYPE_LOADING_STATE);
    }
}
