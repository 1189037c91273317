/*
 * Wraps an HttpProxy so every request first checks connectivity and the url, then hands its result
 * to the caller through a Handler no sooner than HTTP_MIN_TIME milliseconds after it started.
 * create() builds the single shared instance that getHttp() returns, and its Handler binds to the
 * Looper of the thread that calls create. A successful body is parsed as BaseResponseBean JSON and
 * routed by its string code: 0 and 1001 go to the success callbacks, -2 fails and may prompt a
 * re-login, and any other code becomes an HttpError. A failure that carries a cached string has it
 * reduced to that cache's data field before reaching the caller.
 */
package com.priralia.qnjsdk.http.nohttp;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.priralia.qcframework.nohttp.BaseNoHttpConstant;
import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.HttpProxy;
import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.http.nohttp.bean.BaseRequestBean;
import com.priralia.qnjsdk.http.nohttp.bean.BaseResponseBean;
import com.priralia.qnjsdk.ui.base.ActivityManager;
import com.priralia.qnjsdk.ui.base.activity.QnjsdkBaseActivity;
import com.priralia.qnjsdk.ui.component.dialog.AlertDialog;
import com.priralia.qnjsdk.utils.SPUtils;
import com.priralia.qnjsdk.utils.StringUtils;
import com.priralia.qnjsdk.utils.ViewUtil;

public class BaseHttp {
    /**
     * These codes are compared as strings against BaseResponseBean.getCode(); 0 and 1001 are the
     * ones onResultSuccess routes to success.
     */
    public static final String HTTP_ERROR_REQUEST = "0";
    public static final String HTTP_ERROR_REQUEST_OTHER = "1001";
    public static final String HTTP_ERROR_NEED_LOGIN = "-2";
    public static final String HTTP_ERROR_NEED_BANK = "-3";
    /**
     * Minimum time in milliseconds between starting a request and delivering its server result.
     */
    public static final int HTTP_MIN_TIME = 500;
    private static BaseHttp baseHttp;
    Handler handler;
    Context context;
    HttpProxy httpProxy;

    /**
     * Returns null until create() has run.
     */
    public static BaseHttp getHttp() {
        return baseHttp;
    }

    /**
     * Only the first call builds the instance; later calls keep the original context.
     */
    public static void create(Context context) {
        if (baseHttp == null) {
            baseHttp = new BaseHttp(context);
        }
    }

    public BaseHttp(Context context) {
        BaseNoHttpConstant.initNoHttp(context);
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so construction must happen on a
        // Looper thread, and every delayed result callback later runs on that same thread.
        handler = new Handler();
        httpProxy = HttpProxy.getInstance(context);
    }

    /**
     * Blank urls become "", which each request method then rejects with error 20005 before
     * touching the network.
     */
    public String getUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        return url;
    }

    /**
     * Shows the session-expired dialog only when a token is stored and an activity is current, and
     * confirming it exits through ActivityManager; with no token, the -2 failure is reported and
     * nothing else happens.
     */
    private void relogin() {
        String token = SPUtils.getInstance(context).getData("token");
        if (!StringUtils.isBlank(token)) {
            QnjsdkBaseActivity activity = ActivityManager.getManager().currentActivity();
            if (activity != null) {
                new AlertDialog(activity).builder().setMsg("登录态失效,请退出后重新进入").setPositiveBold()
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityManager.getManager().exitApp();
                            }
                        }).show();
            }
        }
    }

    /**
     * Turns a raw response body into one callback. For {"code":"0","data":"x"} a plain callback
     * gets onSuccess("x"), while a BaseHttpResultInterface gets onSuccessMessage with data and
     * message instead. A null code passes the equals checks on the constants and reaches
     * code.equals, whose NullPointerException is reported as error 10001.
     */
    private void onResultSuccess(boolean isCache, String finalUrl, String result, HttpResultInterface hri) {
        if (hri != null) {
            boolean delivered = false;
            try {
                if (result != null) {
                    BaseResponseBean bean = ConvertUtil.toObject(result, BaseResponseBean.class);
                    String code = bean.getCode();
                    if (HTTP_ERROR_NEED_LOGIN.equals(code)) {
                        int errorCode = Integer.parseInt(bean.getCode());
                        String message = bean.getMessage();
                        delivered = true;
                        hri.onFailed(new HttpError(errorCode, message));
                        // The caller learns of the -2 failure first; only then may the dialog
                        // appear.
                        relogin();
                    } else if (HTTP_ERROR_REQUEST.equals(code) || HTTP_ERROR_REQUEST_OTHER.equals(code)) {
                        // This branch never writes the cache, even when isCache is true.
                        if (hri instanceof BaseHttpResultInterface) {
                            delivered = true;
                            ((BaseHttpResultInterface) hri).onSuccessMessage(bean.getData(), bean.getMessage());
                        } else {
                            delivered = true;
                            hri.onSuccess(bean.getData());
                            if (isCache) {//如果需要缓存，就默认缓存data部分
                                // The key is the stored uid followed by the request url, so uid
                                // "7" and url "/a" give "7/a", and only the data field is stored.
                                String uid = SPUtils.getInstance(context).getData("qnjsdk_uid");
                                if (context != null) {
                                    SPUtils.getInstance(context).setData(uid + finalUrl, bean.getData());
                                }
                            }
                        }
                    } else if (code.equals(HTTP_ERROR_NEED_BANK)) {
                        // Uses the fixed code -3 instead of parsing the body's code.
                        HttpError httpError = new HttpError(Integer.parseInt(HTTP_ERROR_NEED_BANK));
                        httpError.setErrMessage(bean.getMessage());
                        delivered = true;
                        hri.onFailed(httpError);
                    } else {
                        HttpError httpError = new HttpError();
                        // A non-numeric code makes parseInt throw NumberFormatException, which the
                        // catch turns into error 10001.
                        httpError.setErrCode(Integer.parseInt(bean.getCode()));
                        httpError.setErrMessage(bean.getMessage());
                        // The data field travels as detail text alongside the message.
                        httpError.setDetailMessage(bean.getData());
                        delivered = true;
                        hri.onFailed(httpError);
                    }
                } else {
                    //自己封装的异常
                    HttpError httpError = new HttpError(20001, "服务器出错");
                    delivered = true;
                    hri.onFailed(httpError);
                }
            } catch (Exception e) {
                // An exception before any callback ran is reported as error 10001. One thrown
                // after a callback ran, including from the caller's own callback, is only logged.
                e.printStackTrace();
                if (!delivered) {
                    //自己封装的异常
                    HttpError httpError = new HttpError(10001, "未知错误");
                    hri.onFailed(httpError);
                }
            }
        }
    }

    private void onResultFailed(HttpError e, HttpResultInterface hri) {
        if (hri != null) {
            // A non-empty cache string is parsed as BaseResponseBean JSON and replaced by its data
            // field, the same part the success path stores.
            if (e.getCache() != null && e.getCache().length() > 0) {
                e.setCache(ConvertUtil.toObject(e.getCache(), BaseResponseBean.class).getData());
            }
            hri.onFailed(e);
        }
    }

    public void onPostFileRequest(String url, RequestBean bean, HttpResultInterface callBack) {
        // The connectivity and url checks fail at once on the calling thread with 20006 or 20005;
        // only server results go through the delayed Handler.
        if (!ViewUtil.isNetworkConnected(context)) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20006, "网络已断开"));
            }
            return;
        }
        // Used to pad delivery: a response after 120 ms is posted with a 380 ms delay, while one
        // after 700 ms gets -200, which postDelayed runs as soon as possible.
        final long startTime = System.currentTimeMillis();
        final String finalUrl = getUrl(url);
        if (finalUrl == null || finalUrl.trim().length() == 0) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20005, "网络地址错误"));
            }
            return;
        }
        httpProxy.onPostFileRequest(finalUrl, bean, new HttpResultInterface() {
            @Override
            public void onSuccess(final String model) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // File uploads never cache their result.
                        onResultSuccess(false, finalUrl, model, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onFailed(final HttpError e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultFailed(e, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }
        });
    }

    public void onPostRequestGzip(String url, RequestBean bean, HttpResultInterface callBack) {
        if (!ViewUtil.isNetworkConnected(context)) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20006, "网络已断开"));
            }
            return;
        }
        final long startTime = System.currentTimeMillis();
        final String finalUrl = getUrl(url);
        if (finalUrl == null || finalUrl.trim().length() == 0) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20005, "网络地址错误"));
            }
            return;
        }
        // Sends a fresh BaseRequestBean together with the caller's bean; this variant also never
        // caches.
        httpProxy.onPostRequestGzip(finalUrl, new BaseRequestBean(), bean, new HttpResultInterface() {
            @Override
            public void onSuccess(final String model) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(false, finalUrl, model, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onFailed(final HttpError e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultFailed(e, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * 进行网络请求 post
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onPostRequest(String url, RequestBean bean, HttpResultInterface callBack) {
        // The four public POST helpers differ only in the context used for the connectivity check
        // and the isCache flag they pass on.
        onBasePostRequest(null, false, url, bean, callBack, false);
    }

    public void onPostRequestLoad(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        onBasePostRequest(context, false, url, bean, callBack, true);
    }

    public void onPostRequestCache(boolean isCache, String url, RequestBean bean, HttpResultInterface callBack) {
        onBasePostRequest(null, isCache, url, bean, callBack, false);
    }

    public void onPostRequestCacheAndLoad(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        onBasePostRequest(context, true, url, bean, callBack, true);
    }

    /**
     * 进行网络请求 post
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onBasePostRequest(Context context, final boolean isCache, String url, RequestBean bean, final HttpResultInterface callBack, boolean isLoad) {
        boolean networkConnected;
        // The passed context only decides which context is asked about connectivity; a null one
        // falls back to the instance context.
        if (context == null) {
            networkConnected = ViewUtil.isNetworkConnected(this.context);
        } else {
            networkConnected = ViewUtil.isNetworkConnected(context);
        }
        if (!networkConnected) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20006, "网络已断开"));
            }
            return;
        }
        final long startTime = System.currentTimeMillis();
        final String finalUrl = getUrl(url);
        if (finalUrl == null || finalUrl.trim().length() == 0) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20005, "网络地址错误"));
            }
            return;
        }
        httpProxy.onPostRequest(finalUrl, bean, new HttpResultInterface() {
            @Override
            public void onSuccess(final String model) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isCache takes effect only for plain HttpResultInterface callbacks, as
                        // onResultSuccess shows.
                        onResultSuccess(isCache, finalUrl, model, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onFailed(final HttpError e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultFailed(e, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * 进行网络请求 get
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onGetRequest(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        // The context argument is passed along, but onGetRequestBase checks connectivity with the
        // instance context anyway.
        onGetRequestBase(context, false, url, bean, callBack, false);
    }

    /**
     * 进行网络请求 get
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onGetRequest(String url, RequestBean bean, HttpResultInterface callBack) {
        onGetRequestBase(null, false, url, bean, callBack, false);
    }

    /**
     * 进行网络请求 get 需要缓存的
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onGetRequestCache(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        onGetRequestBase(context, true, url, bean, callBack, false);
    }

    /**
     * 进行网络请求 get
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onGetRequestLoad(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        onGetRequestBase(context, false, url, bean, callBack, true);
    }

    /**
     * 进行网络请求 get 需要缓存的
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    public void onGetRequestCacheLoad(Context context, String url, RequestBean bean, HttpResultInterface callBack) {
        onGetRequestBase(context, true, url, bean, callBack, true);
    }

    /**
     * 进行网络请求 get
     *
     * @param bean     想要请求的方法所带的参数
     * @param callBack 回调
     */
    private void onGetRequestBase(Context context, final boolean isCache, String url, RequestBean bean, final HttpResultInterface callBack, boolean isLoad) {
        // Unlike the POST path, this check always uses the instance context, whatever context was
        // passed.
        if (!ViewUtil.isNetworkConnected(this.context)) {
            if (callBack != null) {
                callBack.onFailed(new HttpError(20006, "网络已断开"));
            }
            return;
        }
        final long startTime = System.currentTimeMillis();
        final String finalUrl = getUrl(url);
        if (finalUrl == null || finalUrl.trim().length() == 0) {
            if (callBack != null) {
                // Here a bad url is reported through the Handler after the minimum delay, not
                // synchronously as in the POST methods.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailed(new HttpError(20005, "网络地址错误"));
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }
            return;
        }
        httpProxy.onGetRequest(finalUrl, bean, new HttpResultInterface() {
            @Override
            public void onSuccess(final String model) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(isCache, finalUrl, model, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onFailed(final HttpError e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResultFailed(e, callBack);
                    }
                }, HTTP_MIN_TIME - (System.currentTimeMillis() - startTime));
            }
        });

    }

    /**
     * 取消请求(主动取消某一个请求)
     */
    public void cancelRequest(Object tag) {
        // Delegates to HttpProxy, which decides which requests match the tag.
        httpProxy.cancelRequest(tag);
    }
}
