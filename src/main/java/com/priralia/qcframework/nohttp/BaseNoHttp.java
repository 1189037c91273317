/*
 * Builds string HTTP requests on the request library's queue and reports each outcome to an
 * HttpResultInterface, serving as the default HttpInterface behind HttpProxy. Each public send
 * method follows the same sequence: it copies headers from the bean, sets the user agent and URL
 * tag, and fills parameters or a body. It then adds the request to the one shared queue with a
 * listener that routes results through onRequestSuccess or onRequestError. File uploads, form
 * POSTs and the gzip POST pass their parameters or body through SignUtils first, while GET
 * parameters are sent unsigned.
 */
package com.priralia.qcframework.nohttp;

import android.content.Context;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.priralia.qcframework.nohttp.http.interfaces.HttpInterface;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.nohttp.utils.GZIPUtils;
import com.priralia.qcframework.nohttp.utils.HttpConstant;
import com.priralia.qcframework.nohttp.utils.HttpUtil;
import com.priralia.qcframework.nohttp.utils.signutil.SignUtils;
import com.qnj.nohttp.Binary;
import com.qnj.nohttp.NoHttp;
import com.qnj.nohttp.RequestMethod;
import com.qnj.nohttp.UserAgent;
import com.qnj.nohttp.error.NetworkError;
import com.qnj.nohttp.error.ServerError;
import com.qnj.nohttp.error.TimeoutError;
import com.qnj.nohttp.error.URLError;
import com.qnj.nohttp.rest.OnResponseListener;
import com.qnj.nohttp.rest.Request;
import com.qnj.nohttp.rest.RequestQueue;
import com.qnj.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseNoHttp implements HttpInterface {

    /**
     * Replaced in the constructor with the library's default agent string plus a fixed suffix, and
     * set on every request built here.
     */
    private String userAgent = "";
    /**
     * One queue per instance, shared by all send methods, so cancelBySign in any method or in
     * onCancelRequest acts on requests queued by every method.
     */
    RequestQueue requestQueue = NoHttp.newRequestQueue();

    public BaseNoHttp(Context context) {
        userAgent = UserAgent.instance() + "/qnjsdk/appVersion";
    }

    /**
     * 上传文件
     */
    public void onPostHttpFile(final String getUrl, RequestBean bean, final HttpResultInterface callBack) {
        Request<String> request = NoHttp.createStringRequest(getUrl, RequestMethod.POST);
        setHeader(request, bean);
        request.setUserAgent(userAgent);
        request.setTag(getUrl);
        addFileParams(request, bean);

        // Unless the bean's noremove() is true, the URL is passed to cancelBySign before the new
        // request is queued.
        if (getUrl != null && !bean.noremove()) {
            requestQueue.cancelBySign(getUrl);
        }
        // The what value is 0 for every request, and the listeners ignore it; requests are told
        // apart only by their captured URL and callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only status 200 counts as success; any other status that reaches onSucceed is
                // sent to onRequestError with its code.
                if (response.responseCode() == 200) {
                    onRequestSuccess(response.get(), callBack);
                } else {
                    Exception exception = response.getException();
                    int responseCode = response.responseCode();
                    onRequestError(exception, responseCode, callBack, getUrl);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Transport failures carry no HTTP status, so 0 is passed as the response code.
                onRequestError(exception, 0, callBack, getUrl);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * Sends each usable parameter to the request and mirrors it in a local map that is handed to
     * SignUtils. The signing step therefore sees the same keys the request carries.
     */
    private void addFileParams(Request<String> request, RequestBean bean) {
        Map<String, Object> map = new HashMap<>();

        if (bean.getParams() != null) {
            Set<String> keys = bean.getParams().keySet();
            for (String key : keys) {
                // Null values are skipped, so they reach neither the request nor the signing map.
                if (bean.getParams().get(key) == null) {
                    continue;
                }
                Object obj = bean.getParams().get(key);
                // Scalar values and strings are sent as text fields, and values of any other type
                // not named here are dropped silently.
                if (obj instanceof Integer || obj instanceof Long
                        || obj instanceof Float || obj instanceof Double
                        || obj instanceof String || obj instanceof Character) {
                    request.add(key, String.valueOf(obj));
                    map.put(key, String.valueOf(obj));
                } else if (obj instanceof File) {  // 文件类型
                    request.add(key, (File) obj);
                    // File parts go into the signing map as an empty string, so the key takes part
                    // in signing without its contents.
                    map.put(key, "");
                } else if (obj instanceof Binary) {
                    request.add(key, (Binary) obj);
                    map.put(key, "");
                }
            }
        } else {
            // With no explicit params map, the bean's fields as returned by HttpUtil.getMyParams
            // are sent instead, all as strings, without the file or binary handling.
            Set<String> keys = HttpUtil.getMyParams(bean).keySet();
            for (String key : keys) {
                if (HttpUtil.getMyParams(bean).get(key) == null) {
                    continue;
                }
                Object obj = HttpUtil.getMyParams(bean).get(key);
                request.add(key, String.valueOf(obj));
                map.put(key, String.valueOf(obj));
            }
        }

        // Each entry of the map returned by getNewSignInfoMap is added as one more text parameter
        // on top of the ones already added above.
        Map<String, Object> sortMap = SignUtils.getNewSignInfoMap(map, HttpConstant.SIGN_APP_SIGN, HttpConstant.SIGN_APP_KEY);
        if (sortMap != null && !sortMap.isEmpty()) {
            Set<String> keys = sortMap.keySet();
            for (String key : keys) {
                request.add(key, String.valueOf(sortMap.get(key)));
            }
        }
    }

    /**
     * Sends bodyBean as gzip-compressed JSON in the request body, while bean supplies only the
     * headers. Unlike the other POST paths, this one passes nothing to cancelBySign.
     */
    @Override
    public void onPostHttpGzip(String getUrl, RequestBean bean, RequestBean bodyBean, HttpResultInterface callBack) {
        Request<String> request = NoHttp.createStringRequest(getUrl, RequestMethod.POST);
        setHeader(request, bean);
        request.setUserAgent(userAgent);
        request.setTag(getUrl);
        // The header tells the server that the body is gzip-compressed JSON, matching the
        // compression applied below.
        request.addHeader("content-encoding", "gzip");
        // Signing runs before serialization, so anything setSignInfo writes into bodyBean is part
        // of the compressed JSON.
        SignUtils.setSignInfo(bodyBean, HttpConstant.SIGN_APP_SIGN, HttpConstant.SIGN_APP_KEY);
        byte[] bytes = GZIPUtils.compress(HttpUtil.toJsonString(bodyBean));
        InputStream input = new ByteArrayInputStream(bytes);
        request.setDefineRequestBody(input, "application/json");

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    onRequestSuccess(response.get(), callBack);
                } else {
                    Exception exception = response.getException();
                    int responseCode = response.responseCode();
                    onRequestError(exception, responseCode, callBack, getUrl);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                onRequestError(exception, 0, callBack, getUrl);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * Post请求
     */
    public void onPostHttp(final String getUrl, RequestBean bean, final HttpResultInterface callBack) {
        Request<String> request = NoHttp.createStringRequest(getUrl, RequestMethod.POST);
        setHeader(request, bean);
        request.setUserAgent(userAgent);
        request.setTag(getUrl);
        // Parameters must be added before the request is queued, because the queue may start
        // sending it right away.
        addPostParams(request, bean);
        if (getUrl != null && !bean.noremove()) {
            requestQueue.cancelBySign(getUrl);
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    onRequestSuccess(response.get(), callBack);
                } else {
                    Exception exception = response.getException();
                    int responseCode = response.responseCode();
                    onRequestError(exception, responseCode, callBack, getUrl);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                onRequestError(exception, 0, callBack, getUrl);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * A null header map leaves the request with only the library's default headers; setHeader is
     * used, so a repeated key replaces any earlier value instead of being added twice.
     */
    private void setHeader(Request<String> request, RequestBean bean) {
        if (bean.header() != null) {
            Set<Map.Entry<String, String>> set = bean.header().entrySet();
            for (Map.Entry<String, String> iterator : set) {
                request.setHeader(iterator.getKey(), iterator.getValue());
            }
        }
    }

    public void onGetHttp(final String getUrl, RequestBean bean, final HttpResultInterface callBack) {
        Request<String> request = NoHttp.createStringRequest(getUrl, RequestMethod.GET);
        setHeader(request, bean);

        request.setUserAgent(userAgent);
        request.setTag(getUrl);
        addGetParams(request, bean);

        // Unlike the POST paths, GET ignores noremove(), so the URL is always passed to
        // cancelBySign when it is non-null.
        if (getUrl != null) {
            requestQueue.cancelBySign(getUrl);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    onRequestSuccess(response.get(), callBack);
                } else {
                    Exception exception = response.getException();
                    int responseCode = response.responseCode();
                    onRequestError(exception, responseCode, callBack, getUrl);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                onRequestError(exception, 0, callBack, getUrl);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * 请求成功
     */
    private void onRequestSuccess(String result, HttpResultInterface callBack) {
        if (callBack != null) {
            // If the caller's onSuccess throws, for example while parsing the result, the
            // exception is caught and reported through the same callback's onFailed as code 20001.
            try {
                callBack.onSuccess(result);
            } catch (Exception e) {
                callBack.onFailed(new HttpError(20001, "服务器出错"));
            }
        }
    }

    /**
     * 请求出错
     */
    private void onRequestError(Exception e, int responseCode, HttpResultInterface callBack, String url) {
        HttpError error = new HttpError();
        if (e != null) {
            if (e instanceof URLError) {
                error.setErrCode(20005);
                error.setErrMessage("网络地址错误");
            } else if (e instanceof TimeoutError) {
                error.setErrCode(20004);
                error.setErrMessage("连接超时");
            } else if (e instanceof NetworkError) {
                error.setErrCode(20002);
                error.setErrMessage("连接出错");
            } else if (e instanceof ServerError) {
                error.setErrCode(20001);
                error.setErrMessage("服务器出错");
            } else {
                error.setErrCode(20003);
                error.setErrMessage("请求出错");
            }

            if (callBack != null) {
                // The exception's text is copied into the detail message only when it is
                // non-blank.
                if (e.getMessage() != null && e.getMessage().trim().length() > 0) {
                    error.setDetailMessage(e.getMessage());
                }
                callBack.onFailed(error);
            }
        } else {
            // With no exception, for example a non-200 status that reached onSucceed without one,
            // the error is always reported as code 20001.
            if (callBack != null) {
                error.setErrCode(20001);
                error.setErrMessage("服务器出错");
                error.setDetailMessage("服务端异常");
                callBack.onFailed(error);
            }
        }
    }

    /*
         * Post请求添加参数
         */
    private void addPostParams(Request<String> request, RequestBean bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean.getParams() != null) {
            Set<String> keys = bean.getParams().keySet();
            for (String key : keys) {
                if (bean.getParams().get(key) != null) {
                    map.put(key, String.valueOf(bean.getParams().get(key)));
                }
            }
        } else {
            Set<String> keys = HttpUtil.getMyParams(bean).keySet();
            for (String key : keys) {
                if (HttpUtil.getMyParams(bean).get(key) != null) {
                    map.put(key, String.valueOf(HttpUtil.getMyParams(bean).get(key)));
                }
            }
        }
        request.add(SignUtils.setSignInfo(map, HttpConstant.SIGN_APP_SIGN, HttpConstant.SIGN_APP_KEY));
    }

    /*
         * Get请求添加参数
         */
    private void addGetParams(Request<String> request, RequestBean bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean.getParams() != null) {
            Set<String> keys = bean.getParams().keySet();
            for (String key : keys) {
                if (bean.getParams().get(key) != null) {
                    map.put(key, String.valueOf(bean.getParams().get(key)));
                }
            }
        } else {
            Set<String> keys = HttpUtil.getMyParams(bean).keySet();
            for (String key : keys) {
                if (HttpUtil.getMyParams(bean).get(key) != null) {
                    map.put(key, String.valueOf(HttpUtil.getMyParams(bean).get(key)));
                }
            }
        }
        request.add(map);
    }

    /**
     * 取消网络
     */
    public void onCancelRequest(Object sign) {
        // A null sign is ignored instead of being passed to the queue.
        if (sign != null) {
            requestQueue.cancelBySign(sign);
        }
    }
}
