/*
 * Builds and runs HTTP requests with a response cache consulted before and after the network call.
 * A Builder collects the URL, method, config, header, tag, request code and callback, and build
 * wraps it. send or sendSingle copies retry, debug and timeout settings into a shared HttpConfig,
 * then on a background executor tries loadCachedResponse; without a hit it picks an actuator, runs
 * the request and passes the result through applyCachePolicy. The result handler maps the response
 * code to onSuccess or onFailure and then calls onError whenever a callback is set.
 * executeForBytes runs the same cache, network, cache path synchronously, and the static cancel
 * methods walk HttpTrack's request list.
 */
package com.eldavan.lib.base.http;

import android.text.TextUtils;

import com.eldavan.lib.base.application.ExHttpThread;
import com.eldavan.lib.base.application.ExSingleThread;
import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;
import com.eldavan.lib.base.http.definition.HttpActuator;
import com.eldavan.lib.base.http.definition.HttpCallback;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;

import java.nio.charset.Charset;
import java.util.LinkedList;

public class XHttp {
    /**
     * Decodes response bodies for string callbacks and encodes bodies before they are saved as
     * cached strings.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Created lazily by send or sendSingle and then reused, so the actuators built by
     * newConfiguredActuator and newOkHttpActuator see the same settings.
     */
    private HttpConfig config;
    /**
     * Held by reference, so setter calls on the Builder after build still affect later send calls.
     */
    private Builder builder;

    private XHttp(Builder builder) {
        this.builder = builder;
    }

    public HttpRequest send() {
        if (TextUtils.isEmpty(builder.url)) {
            // An empty URL returns a placeholder request with method 0, empty URL and tag and
            // request code 0, without touching the callback or starting any work.
            return new HttpRequest(0, "", "", 0);
        }

        //从请求配置初始化HttpConfig
        if (builder.requestConfig != null && config == null) {
            // Copied only while config is still null, so a second send on the same XHttp keeps the
            // first run's retry, interval and debug values. The timeout, by contrast, is
            // re-applied on every call.
            config = new HttpConfig();
            config.retryCount = builder.requestConfig.retryCount;
            config.retryInterval = builder.requestConfig.retryInterval;
            config.debugEnabled = builder.requestConfig.debugEnabled;
        }

        if (config == null) {
            config = new HttpConfig();
        }

        // applyTimeout writes into config, so it must run after the null check above has created
        // it.
        applyTimeout();

        final HttpRequest request = new HttpRequest(builder.method, builder.url
                , builder.tag, builder.requestCode);
        // Registered before the task starts so cancelByUrl and cancelByTag can find it while it
        // runs. It is removed again on an exception in the task or in onResult's finally block.
        HttpTrack.getInstance().add(request);
        if (builder.callback != null) {
            // The callback learns the request code before any cache or network work begins.
            builder.callback.onResponseCode(builder.requestCode);
            if (builder.requestConfig != null) {
                // Stores the callback on the request config because the cache steps see only the
                // request and use the callback's type to choose between byte storage and string
                // storage.
                builder.requestConfig.setCallback(builder.callback);
            }
        }

        ExHttpThread.getInstance().executeWithCallback(new OperationTask() {
            @Override
            public Object doInBackground() {
                HttpResponse rsp = null;
                try {
                    // Header and config are attached inside the task but before
                    // loadCachedResponse, which reads the config back from the request.
                    request.setRequestHeader(builder.requestHeader);
                    request.setRequestConfig(builder.requestConfig);
                    rsp = loadCachedResponse(request);

                    // A cache hit bypasses both the actuator and applyCachePolicy, so it is never
                    // saved back to the cache.
                    if (rsp != null) {
                        return rsp;
                    }

                    HttpActuator actuator = null;
                    // selectActuator reads customActuator from the request config; without one
                    // it uses the default actuator.
                    if (builder.callback instanceof BitmapCallback) {
                        actuator = selectActuator(builder.requestConfig);
                    } else if (request.useOkHttp()) {
                        actuator = newOkHttpActuator();
                    } else {
                        actuator = newConfiguredActuator();
                    }

                    rsp = actuator.execute(request);

                    rsp = applyCachePolicy(rsp, request);
                } catch (Exception e) {
                    // After an exception, rsp is returned as it stood: null if the failure came
                    // before the actuator returned, which sends onResult to the no-data failure
                    // branch.
                    HttpTrack.getInstance().remove(request);
                    e.printStackTrace();
                }
                return rsp;
            }
        }, new TaskCallback() {
            @Override
            public void onResult(Object data) {
                try {
                    // Returning here still runs the finally block, so the request is untracked
                    // even without a callback.
                    if (builder.callback == null) return;

                    if (data != null) {
                        HttpResponse response = (HttpResponse) data;
                        int code = response.getCode();
                        // For example, a 200 response delivers the body decoded as UTF-8 to a
                        // string callback, while a 404 calls onFailure(requestCode, "404", message
                        // + 404).
                        switch (code) {
                            case 200:
                                // Bitmap callbacks receive the body decoded by bytesToBitmap, file
                                // callbacks the raw bytes, and all others a UTF-8 string.
                                if (builder.callback instanceof BitmapCallback) {
                                    builder.callback.onSuccess(builder.requestCode,
                                            ExConvertUtils.bytesToBitmap(response.getBody()));
                                } else if (builder.callback instanceof FileCallback) {
                                    builder.callback.onSuccess(builder.requestCode,
                                            response.getBody());
                                } else {
                                    builder.callback.onSuccess(builder.requestCode,
                                            new String(response.getBody(), UTF8_CHARSET));
                                }
                                break;
                            case 400:
                            case 401:
                            case 403:
                            case 404:
                            case 408:
                            case -100:
                            case 500:
                            case 503:
                                // All three branches make the same onFailure call; only the
                                // success paths differ by callback type.
                                if (builder.callback instanceof BitmapCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                } else if (builder.callback instanceof FileCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                } else {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                }
                                break;
                            case 206:
                                // A 206 calls neither onSuccess nor onFailure; the callback only
                                // sees onError from the finally block.
                                break;
                            case 304:
                            case 800://读取本地缓存
                                // Responses built by either cache step arrive here and are
                                // delivered in the same way as a 200.
                                if (builder.callback instanceof BitmapCallback) {
                                    builder.callback.onSuccess(builder.requestCode,
                                            ExConvertUtils.bytesToBitmap(response.getBody()));
                                } else if (builder.callback instanceof FileCallback) {
                                    builder.callback.onSuccess(builder.requestCode,
                                            response.getBody());
                                } else {
                                    builder.callback.onSuccess(builder.requestCode,
                                            new String(response.getBody(), UTF8_CHARSET));
                                }
                                break;
                            case 801://请求SSL失败
                                // Shows a toast only; onSuccess and onFailure are not called for
                                // this code.
                                ExToastUtils.show("CERTIFICATE_FAILED");
                                break;
                            case -1000://请求取消
                                if (builder.callback instanceof BitmapCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求取消" + code);
                                } else if (builder.callback instanceof FileCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求取消" + code);
                                } else {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求取消" + code);
                                }
                                break;
                            case 204://执行成功，不会有响应体
                                // The payload is null here, so onSuccess implementations must
                                // accept null data.
                                builder.callback.onSuccess(builder.requestCode, null);
                                break;
                            default:
                                if (builder.callback instanceof BitmapCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                } else if (builder.callback instanceof FileCallback) {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                } else {
                                    builder.callback.onFailure(builder.requestCode,
                                            String.valueOf(code), "请求超时" + code);
                                }
                                break;
                        }
                        // The URL is tracked for every non-null response, whatever its code, after
                        // the callback has run.
                        trackUrl(response.getUrl());
                    } else {
                        // A null result, from an exception or a null actuator response, is
                        // reported as code "-1".
                        builder.callback.onFailure(builder.requestCode, String.valueOf(-1), "请求超时！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (builder.callback != null) {
                        // Runs after every outcome, including success, so implementations receive
                        // onError on each completed request.
                        builder.callback.onError(builder.requestCode);
                    }
                    HttpTrack.getInstance().remove(request);
                }
            }
        });
        return request;
    }

    /**
     * Used by the bitmap path of send and by executeForBytes. It receives the request's own config
     * rather than the merged config field, so the timeouts set by applyTimeout do not reach it.
     */
    private HttpActuator selectActuator(HttpConfig config) {
        HttpActuator actuator;
        if (config != null && config.customActuator) {
            actuator = OKHttpRequest.withConfig(config);
        } else {
            actuator = OKHttpRequest.create();
        }

        return actuator;
    }

    /**
     * Runs on the caller's thread and returns once the actuator responds. It merges no config,
     * applies no timeout, does not register with HttpTrack and uses request code 0. An empty URL
     * shows a toast and returns null.
     */
    public byte[] executeForBytes() {
        if (TextUtils.isEmpty(builder.url)) {
            ExToastUtils.show("url is null");
            return null;
        }

        final HttpRequest request = new HttpRequest(builder.method, builder.url
                , builder.tag, 0);
        request.setRequestConfig(builder.requestConfig);

        // A cache hit returns its body directly, skipping both the network and the save step.
        HttpResponse rsp = loadCachedResponse(request);

        if (rsp != null) {
            return rsp.getBody();
        }

        HttpActuator actuator = null;
        actuator = selectActuator(builder.requestConfig);
        // The result is the body of the post-processed response, or null when no response survives
        // the cache policy.
        rsp = actuator.execute(request);

        rsp = applyCachePolicy(rsp, request);
        if (rsp != null) {
            return rsp.getBody();
        }

        return null;
    }

    public HttpRequest sendSingle() {
        // Unlike send, an empty URL is reported to the callback as code "-1" and null is returned,
        // so callers must check for null.
        if (TextUtils.isEmpty(builder.url)) {
            if (builder.callback != null) {
                builder.callback.onFailure(builder.requestCode, String.valueOf(-1), "");
            }
            return null;
        }

        //从请求配置初始化HttpConfig
        if (builder.requestConfig != null && config == null) {
            config = new HttpConfig();
            config.retryCount = builder.requestConfig.retryCount;
            config.retryInterval = builder.requestConfig.retryInterval;
            config.debugEnabled = builder.requestConfig.debugEnabled;
        }

        if (config == null) {
            config = new HttpConfig();
        }

        applyTimeout();

        final HttpRequest request = new HttpRequest(builder.method, builder.url
                , builder.tag, builder.requestCode);
        if (builder.callback != null) {
            builder.callback.onResponseCode(builder.requestCode);
            if (builder.requestConfig != null) {
                builder.requestConfig.setCallback(builder.callback);
            }
        }

        // Compared with send, this path sets no request header, does not add the request to
        // HttpTrack, never chooses the bitmap actuator and has no try/catch inside the task.
        ExSingleThread.getInstance().executeWithCallback(new OperationTask() {
            @Override
            public Object doInBackground() {
                request.setRequestConfig(builder.requestConfig);
                HttpResponse rsp = loadCachedResponse(request);

                if (rsp != null) {
                    return rsp;
                }

                HttpActuator actuator = null;
                if (request.useOkHttp()) {
                    actuator = newOkHttpActuator();
                } else {
                    actuator = newConfiguredActuator();
                }

                rsp = actuator.execute(request);

                rsp = applyCachePolicy(rsp, request);

                return rsp;
            }
        }, new TaskCallback() {
            @Override
            public void onResult(Object data) {
                try {
                    if (builder.callback == null) return;

                    if (data != null) {
                        HttpResponse respone = (HttpResponse) data;
                        int code = respone.getCode();
                        // Only string results are delivered: 200, 304 and 800 decode the body as
                        // UTF-8. The listed error codes and -1 fail with an empty message, and any
                        // other code, such as 206 or 801, produces only onError.
                        switch (code) {
                            case 200:
                                builder.callback.onSuccess(builder.requestCode,
                                        new String(respone.getBody(), UTF8_CHARSET));
                                break;
                            case 400:
                            case 401:
                            case 403:
                            case 404:
                            case 408:
                            case -100:
                            case 500:
                            case 503:
                                builder.callback.onFailure(builder.requestCode,
                                        String.valueOf(code), "");
                                break;
                            case 304:
                            case 800://读取本地缓存
                                builder.callback.onSuccess(builder.requestCode,
                                        new String(respone.getBody(), UTF8_CHARSET));
                                break;
                            case -1:
                                builder.callback.onFailure(builder.requestCode,
                                        String.valueOf(code), "");
                                break;
                            case 204://执行成功，不会有响应体
                                builder.callback.onSuccess(builder.requestCode, null);
                                break;
                            default:
                                break;
                        }
                        trackUrl(respone.getUrl());
                    } else {
                        builder.callback.onFailure(builder.requestCode, String.valueOf(-1), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (builder.callback != null) {
                        builder.callback.onError(builder.requestCode);
                    }
                }
            }
        });
        return request;
    }

    /**
     * A positive timeout overrides the read, write and connect timeouts together; zero or a
     * negative value keeps the previous ones. A timeout of 15000 sets all three to 15000.
     */
    private void applyTimeout() {
        // Reads getTimeout three times, so all three timeouts receive the same value.
        if (builder.requestConfig != null && builder.requestConfig.getTimeout() > 0) {
            config.readTimeout = builder.requestConfig.getTimeout();
            config.writeTimeout = builder.requestConfig.getTimeout();
            config.connectTimeout = builder.requestConfig.getTimeout();
        }
    }

    private HttpActuator newConfiguredActuator() {
        // Relies on config having been prepared by send or sendSingle before the task runs.
        return OKHttpRequest.withConfig(config);
    }

    private HttpActuator newOkHttpActuator() {
        // Same settings as newConfiguredActuator, but built through the constructor instead of the
        // factory.
        return new OKHttpRequest(config);
    }

    private void trackUrl(String url) {
        // Called from both result handlers after the callback has run.
        HttpTrack.getInstance().track(url);
    }

    public static void cancelByUrl(String host) {
        // Cancels every tracked request whose URL equals the given string exactly; a host alone
        // does not match a full URL.
        LinkedList<HttpRequest> requests = HttpTrack.getInstance().getRequests();

        if (ExUtils.isEmpty(requests)) return;

        int count = requests.size();
        for (int i = 0; i < count; i++) {
            HttpRequest request = requests.get(i);
            if (host.equals(request.getUrl())) {
                request.cancel();
                HttpTrack.getInstance().remove(request);
                // When remove shrinks this list, re-reading the size and stepping i back makes the
                // element that moved into slot i the next one checked. For example, with [A, B, C]
                // where A and B match, A is removed, i returns to 0, B is then checked and
                // removed, and finally C is checked.
                count = requests.size();
                i--;
            }
        }
    }

    /**
     * Same walk as cancelByUrl, matching request tags with equals.
     */
    public static void cancelByTag(Object tag) {
        LinkedList<HttpRequest> requests = HttpTrack.getInstance().getRequests();

        if (ExUtils.isEmpty(requests)) return;

        int count = requests.size();
        for (int i = 0; i < count; i++) {
            HttpRequest request = requests.get(i);
            if (tag.equals(request.getTag())) {
                request.cancel();
                HttpTrack.getInstance().remove(request);
                count = requests.size();
                i--;
            }
        }
    }

    /**
     * Setters return void, so they cannot be chained; each value is read from here at send time.
     */
    public static final class Builder {
        private String url;
        private int method;
        private RequestConfig requestConfig;
        private RequestHeader requestHeader;
        private Object tag;
        private int requestCode;
        private HttpCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }


        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setCallback(HttpCallback callback) {
            this.callback = callback;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setRequestConfig(RequestConfig requestConfig) {
            this.requestConfig = requestConfig;
        }

        public void setRequestHeader(RequestHeader requestHeader) {
            this.requestHeader = requestHeader;
        }


        public XHttp build() {
            return new XHttp(this);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////缓存读写责任链////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    /**
     * 第一步获取缓存
     */
    private static HttpResponse loadCachedResponse(HttpRequest request) {
        // Reads the config from the request, so setRequestConfig must run first. A null config or
        // cache means no cached answer, and the caller goes to the network.
        RequestConfig rc = request.getRequestConfig();
        if (rc == null) {
            return null;
        }

        HttpCache httpCache = rc.getCache();
        if (httpCache == null) {
            return null;
        }

        HttpCallback callback = rc.getCallback();
        HttpResponse response = null;

        //无网络时,加载缓存
        if (httpCache.isPolicyEnabled(1001)
                && !ExNetUtils.isNetworkConnected()) {
            // With policy 1001 on and no network connection, a non-empty cache entry is returned
            // at once as code 800. An empty entry falls through to the 1005 check instead of
            // returning.
            if (callback instanceof BitmapCallback) {
                byte[] bytes = httpCache.readBytes(httpCache.getKey());
                if (!ExUtils.isEmpty(bytes)) {
                    return new HttpResponse(request.getUrl(),
                            800, bytes, null, request.requestCode);
                }
            } else {
                String json = httpCache.readString(httpCache.getKey());
                if (!ExUtils.isEmpty(json)) {
                    return new HttpResponse(request.getUrl(),
                            800, json.getBytes(), null, request.requestCode);
                }
            }
        }

        //读取缓存作为304响应
        if (httpCache.isPolicyEnabled(1005)) {
            // A 304 built here is returned to the caller, which treats any non-null result as a
            // hit and skips the network.
            if (callback instanceof BitmapCallback) {
                byte[] bytes = httpCache.readBytes(httpCache.getKey());
                if (!ExUtils.isEmpty(bytes)) {
                    response = new HttpResponse(request.getUrl(),
                            304, bytes, null, request.requestCode);
                }
            } else {
                String json = httpCache.readString(httpCache.getKey());
                if (!ExUtils.isEmpty(json)) {
                    response = new HttpResponse(request.getUrl(),
                            304, json.getBytes(), null, request.requestCode);
                }
            }
        }
        return response;
    }

    /**
     * 第二步根据缓存策略将结果缓存起来
     */
    private static HttpResponse applyCachePolicy(HttpResponse response
            , HttpRequest request) {

        // Without a config or cache, the actuator's response passes through unchanged, including
        // null.
        RequestConfig rc = request.getRequestConfig();
        if (rc == null) {
            return response;
        }

        HttpCache httpCache = rc.getCache();
        if (httpCache == null) {
            return response;
        }

        HttpCallback callback = rc.getCallback();

        if (response != null) {
            //超时缓存请求
            if (response.getCode() == 408
                    && httpCache.isPolicyEnabled(1002)) {
                // A 408 under policy 1002 is replaced by cached content as code 800 and returned
                // before the save step, so the cache is not rewritten.
                if (callback instanceof BitmapCallback) {
                    return new HttpResponse(request.getUrl(),
                            800, httpCache.readBytes(httpCache.getKey()), null, request.requestCode);
                } else {
                    return new HttpResponse(request.getUrl(),
                            800, httpCache.readString(httpCache.getKey()).getBytes(), null, request.requestCode);
                }
            } else if (response.getCode() == 304
                    && httpCache.isPolicyEnabled(1004)
                    && ExUtils.isEmpty(response.getBody())) {
                // A 304 with an empty body under policy 1004 takes its body from the cache; the
                // save step below then writes that body back.
                if (callback instanceof BitmapCallback) {
                    response = new HttpResponse(request.getUrl(),
                            304, httpCache.readBytes(httpCache.getKey()), null, request.requestCode);
                } else {
                    response = new HttpResponse(request.getUrl(),
                            304, httpCache.readString(httpCache.getKey()).getBytes(), null, request.requestCode);
                }
            }
            //缓存结果
            if (httpCache.isWriteEnabled()
                    && (response.getCode() == 200 || response.getCode() == 304)
                    && !ExUtils.isEmpty(response.getBody())) {
                // Only non-empty bodies of 200 and 304 responses are written, so an empty or error
                // response never overwrites the cache. Bitmap bodies are stored as bytes and others
                // as a UTF-8 string.
                if (callback instanceof BitmapCallback) {
                    httpCache.save(httpCache.getKey(), response.getBody());
                } else {
                    httpCache.save(httpCache.getKey(), new String(response.getBody(), UTF8_CHARSET));
                }
            }
        } else if (httpCache.isPolicyEnabled(1003)) {
            // A null response under policy 1003 is replaced by cached content as code 800. This
            // response is not saved, since saving happens only inside the non-null branch.
            if (callback instanceof BitmapCallback) {
                response = new HttpResponse(request.getUrl(),
                        800, httpCache.readBytes(httpCache.getKey()), null, request.requestCode);
            } else {
                response = new HttpResponse(request.getUrl(),
                        800, httpCache.readString(httpCache.getKey()).getBytes(), null, request.requestCode);
            }
        }
        // The result is the possibly replaced response. It is null only when the actuator returned
        // null and policy 1003 is off.
        return response;
    }
}
