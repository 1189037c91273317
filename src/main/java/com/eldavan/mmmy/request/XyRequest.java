/*
 * Wraps XHttp calls with shared request fields, signing, cache settings and response decoding. A
 * caller fills a Builder and calls build() to get an XyRequest, whose constructor seeds params
 * with device, network, density, channel, version and time fields. The caller then runs execute()
 * or downloadFile(). execute() merges the caller's params, adds token and sign unless signing is
 * skipped, picks a method type, and wraps the caller's HttpCallback in a forwarder that decodes
 * BaseResponse JSON into responseClass and routes on its code. Each forwarder reads
 * builder.callback only when it fires, so clearing that field in cancelRequest() drops later
 * results.
 */
package com.eldavan.mmmy.request;

import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExAppID;
import com.eldavan.lib.base.http.BitmapCallback;
import com.eldavan.lib.base.http.FileCallback;
import com.eldavan.lib.base.http.HttpCache;
import com.eldavan.lib.base.http.HttpRequest;
import com.eldavan.lib.base.http.RequestConfig;
import com.eldavan.lib.base.http.RequestHeader;
import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.lib.base.http.XHttp;
import com.eldavan.lib.base.http.definition.HttpCallback;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * 请求封装
 */

public class XyRequest {

    private Builder builder;
    private ResponseCallback responseCallback;
    /**
     * Fields sent as the request header. They are seeded in the constructor, and execute() adds
     * token, caller params, sign and file. Each XyRequest gets its own map, so every build()
     * starts from the shared fields alone.
     */
    private ArrayMap<String, Object> params = new ArrayMap<>();

    /**
     * Density buckets for getImageSizeType(). BASE_DPI turns densityDpi into a scale factor.
     */
    private static final int SIZE_TYPE_1X = 1;
    private static final int SIZE_TYPE_2X = 2;
    private static final int SIZE_TYPE_3X = 3;
    private static final int SIZE_TYPE_4X = 4;
    private static final float SIZE_TYPE_1_5X = 1.5f;
    private static final float BASE_DPI = 160;

    /**
     * Only Builder.build() calls this. reqTime is taken here, at build time, so a request executed
     * later still carries the earlier time.
     */
    private XyRequest(Builder builder) {
        this.builder = builder;
        params.put("deviceId", ExAppID.getAppId());
        params.put("networkType", getNetworkType());
        params.put("imageSizeType", getImageSizeType());
        params.put("clientSource", AppAdminUser.getInstance().getChannel());
        params.put("version", getVersion());
        params.put("osType", "xqdc");
        params.put("channel",AppAdminUser.getInstance().getChannel());
        params.put("reqTime",System.currentTimeMillis());
    }

    /**
     * The user singleton's isNewVersion flag picks the version field: true sends "3.0", false
     * sends "1.0".
     */
    private String getVersion() {
        if (AppAdminUser.getInstance().isNewVersion()) {
            return "3.0";
        } else {
            return "1.0";
        }
    }
    public void setCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public HttpRequest execute() {

        ExLogUtils.e(builder.url);

        // When there is no network, the request is not sent. The user gets a toast, the callback
        // gets onFailure with E90000 and then onError, and an unsent HttpRequest stub carrying the
        // requestId is returned.
        if(!ExNetUtils.isNetworkConnected()) {
            ExToastUtils.show(R.string.network_disconnect);
            if(builder.callback != null) {
                builder.callback.onFailure(builder.requestId, "E90000", ExAppUtils.getString3(R.string.network_disconnect));
                builder.callback.onError(builder.requestId);
            }
            return new HttpRequest(builder.requestType, "", "", builder.requestId);
        }

        // Bitmap requests always skip signing, so they carry only the constructor fields: no
        // token, caller params or sign. The flag is written into the builder, so it stays set if
        // the builder is reused.
        if(builder.callback instanceof BitmapCallback) {
            builder.skipSign = true;
        }
        if(!builder.skipSign) {
            if (!TextUtils.isEmpty(AppAdminUser.getInstance().getToken())) {
                params.put("token", AppAdminUser.getInstance().getToken());
            }
            // Caller params are merged after the token, so a caller key named "token" replaces it.
            if (!ExUtils.isEmpty(builder.params)) {
                params.putAll((SimpleArrayMap<String, Object>) builder.params);
            }

            //设置签名
            String md5 = Md5Util.buildSignSource(params);
            // The sign source covers every field added so far, including reqTime, token and caller
            // params. The file is added after signing, so it is not part of the signed source.
            params.put("sign", Md5Util.sign(md5, "YOUR_SIGN_KEY"));
            if (builder.file != null) {
                params.put("file", builder.file);
            }

            // 日志中不输出token
            ArrayMap<String, Object> logParams = new ArrayMap<>(params);
            logParams.remove("token");
            ExLogUtils.e(builder.url + " request = ", logParams.toString());

        }

        // Bitmap requests get type 0 and all others get 105. Any requestType other than the
        // default -1 overrides both.
        int type;
        boolean isBitmapCallback = builder.callback instanceof BitmapCallback;
        if (isBitmapCallback) {
            // A bitmap request with no earlier addIgnoredCode(1000) gets 1005 added to
            // ignoredCodes. That makes the list non-empty, so buildRequestConfig() attaches an
            // HttpCache. This must happen before the config is built.
            if (!builder.isCached)
                builder.addIgnoredCode(1005);

            type = 0;
        } else {
            type = 105;
        }

        if (builder.requestType != -1)
            type = builder.requestType;

        RequestConfig config = buildRequestConfig();

        XHttp.Builder xBuilder = new XHttp.Builder(builder.url);
        xBuilder.setMethod(type);
        // The whole params map, including sign and any file, goes out as the request header.
        xBuilder.setRequestHeader(new RequestHeader(params));
        xBuilder.setRequestCode(builder.requestId);
        xBuilder.setRequestConfig(config);
        // Calls the base handler and then passes the bitmap on. The cast is made only when
        // builder.callback is still non-null, and this forwarder is chosen only when that callback
        // was a BitmapCallback.
        BitmapCallback bitmapCallback = new BitmapCallback() {
            @Override
            public void onSuccess(int requestCode, Bitmap bitmap) {
                super.onSuccess(requestCode, bitmap);
                if (XyRequest.this.builder.callback != null)
                    ((BitmapCallback) XyRequest.this.builder.callback).onSuccess(requestCode, bitmap);
            }

            @Override
            public void onFailure(int requestCode, String code, String msg) {
                super.onFailure(requestCode, code, msg);
                if (XyRequest.this.builder.callback != null)
                    XyRequest.this.builder.callback.onFailure(requestCode, code, msg);
            }
        };
        xBuilder.setCallback(isBitmapCallback ? bitmapCallback : new HttpCallback() {
            @Override
            public void onResponseCode(int requestCode) {
                if (XyRequest.this.builder.callback != null)
                    XyRequest.this.builder.callback.onResponseCode(requestCode);
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {
                // A null body ends here without notifying the caller.
                if (obj == null) return;
                ExLogUtils.e(XyRequest.this.builder.url + " response = ", obj.toString());

                BaseResponse response = null;
                try {
                    // Parse errors are logged and leave response null, which becomes the E90001
                    // failure below.
                    response = ExConvertUtils.jsonToObject(obj.toString(), BaseResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    if (XyRequest.this.builder.callback != null)
                        XyRequest.this.builder.callback.onFailure(requestCode, "E90001", ExAppUtils.getString3(R.string.request_general_error));
                    return;
                }
                // Without a responseClass, data stays null, so every response is reported as
                // E90002. A null or unconvertible data field also ends up there, because the
                // exception is caught and data is never assigned.
                BaseBean data = null;
                if (XyRequest.this.builder.responseClass != null) {
                    try {
                        data = (BaseBean) JSON.toJavaObject(response.data, XyRequest.this.builder.responseClass);
                        data.code = response.code;
                        data.message = response.message;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (data == null) {
                    if (XyRequest.this.builder.callback != null)
                        XyRequest.this.builder.callback.onFailure(requestCode, "E90002", ExAppUtils.getString3(R.string.request_wrong_data));
                    return;
                }
                // S0001 and P0001 count as success. F0002 logs the user out before reporting
                // failure with the token-expired text. Any other code is passed to onFailure with
                // the server message, and a toast follows if showToast is set and the message is
                // non-empty.
                switch (data.code) {
                    case "S0001":
                        if (XyRequest.this.builder.callback != null)
                            XyRequest.this.builder.callback.onSuccess(requestCode, data);
                        break;
                    case "P0001":
                        if (XyRequest.this.builder.callback != null)
                            XyRequest.this.builder.callback.onSuccess(requestCode, data);
                        break;
                    case "F0002":
                        AppAdminUser.getInstance().logout();
                        if (XyRequest.this.builder.callback != null)
                            XyRequest.this.builder.callback.onFailure(requestCode, data.code, ExAppUtils.getString3(R.string.token_expire));
                        break;
                    default:
                        if (XyRequest.this.builder.callback != null)
                            XyRequest.this.builder.callback.onFailure(requestCode, data.code, data.message);
                        if (XyRequest.this.builder.showToast && !TextUtils.isEmpty(data.message))
                            ExToastUtils.show(data.message);
                        break;
                }
            }

            // These forwarders pass transport-level events straight through, skipping them once
            // the callback has been cleared.
            @Override
            public void onFailure(int requestCode, String errorCode, String errorInfo) {
                if (XyRequest.this.builder.callback != null)
                    XyRequest.this.builder.callback.onFailure(requestCode, errorCode, errorInfo);
            }

            @Override
            public void onError(int requestCode) {
                if (XyRequest.this.builder.callback != null)
                    XyRequest.this.builder.callback.onError(requestCode);
            }

            @Override
            public void onProgress(long progress, long total, boolean completed) {
                if (XyRequest.this.builder.callback != null)
                    XyRequest.this.builder.callback.onProgress(progress, total, completed);
            }
        });
        XHttp xHttp = xBuilder.build();
        return xHttp.send();
    }

    /**
     * Downloads send builder.params alone as headers, with no shared fields, token or sign.
     * requestType is passed unchanged, so the default -1 reaches XHttp. As in execute(), each
     * forwarder reads builder.callback when it fires, so results after cancelRequest() are dropped.
     */
    public HttpRequest downloadFile() {

        if(!ExNetUtils.isNetworkConnected()) {
            ExToastUtils.show(R.string.network_disconnect);
            if(builder.callback != null) {
                builder.callback.onFailure(builder.requestId, "E90000", ExAppUtils.getString3(R.string.network_disconnect));
                builder.callback.onError(builder.requestId);
            }
            return new HttpRequest(0, "", "", builder.requestId);
        }

        RequestConfig config = buildRequestConfig();

        XHttp.Builder xBuilder = new XHttp.Builder(builder.url);
        xBuilder.setMethod(builder.requestType);
        xBuilder.setRequestHeader(new RequestHeader(builder.params));
        xBuilder.setRequestCode(builder.requestId);
        xBuilder.setRequestConfig(config);
        xBuilder.setCallback(new FileCallback() {
            @Override
            public void onResponseCode(int requestCode) {
                if (builder.callback != null)
                    builder.callback.onResponseCode(requestCode);
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {
                if (builder.callback != null)
                    builder.callback.onSuccess(requestCode, obj);
            }

            @Override
            public void onFailure(int requestCode, String errorCode, String errorInfo) {
                if (builder.callback != null)
                    builder.callback.onFailure(requestCode, errorCode, errorInfo);
            }

            @Override
            public void onError(int requestCode) {
                if (builder.callback != null)
                    builder.callback.onError(requestCode);
            }

            @Override
            public void onProgress(long progress, long total, boolean completed) {
                if (builder.callback != null)
                    builder.callback.onProgress(progress, total, completed);
            }
        });
        XHttp xHttp = xBuilder.build();
        return xHttp.send();
    }

    /**
     * 获取imageSizeType值
     *
     * @return 当前设备imageSizeType
     */
    private static String getImageSizeType() {
        // The density ratio is mapped to the first bucket it does not exceed. For example, 120/160
        // = 0.75 gives "1", 240/160 = 1.5 gives "1.5", 480/160 = 3.0 gives "3", and 640/160 = 4.0
        // gives "4". Integer buckets are formatted without a decimal point; the 1.5 bucket keeps
        // it.
        float dpi = ExAppUtils.getResources2().getDisplayMetrics().densityDpi / BASE_DPI;
        if (dpi <= SIZE_TYPE_1X) {
            return String.valueOf(SIZE_TYPE_1X);
        } else if (dpi <= SIZE_TYPE_1_5X) {
            return String.valueOf(SIZE_TYPE_1_5X);
        } else if (dpi <= SIZE_TYPE_2X) {
            return String.valueOf(SIZE_TYPE_2X);
        } else if (dpi <= SIZE_TYPE_3X) {
            return String.valueOf(SIZE_TYPE_3X);
        } else {
            return String.valueOf(SIZE_TYPE_4X);
        }
    }

    /**
     * The callback is cleared first so that forwarders drop any result that arrives late. The
     * cancel is then sent by this request's url.
     */
    public void cancelRequest() {
        builder.setCallback((HttpCallback) null);
        XHttp.cancelByUrl(builder.url);
    }


    /**
     * The tag string is handed to XHttp.cancelByUrl, so it is matched as a url.
     */
    public static void cancelByTag(String tag) {
        XHttp.cancelByUrl(tag);
    }


    public static void cancelByTarget(Object obj) {
        XHttp.cancelByTag(obj);
    }


    /**
     * An HttpCache is attached only when ignoredCodes is non-empty. Its key is the JSON of the
     * caller's params alone, or "" when there are none, and its duration is cacheDuration, which
     * defaults to 0. In the "Online" environment the config also gets both online configs. Timeout
     * is set only when positive, so the default -1 keeps RequestConfig's own value.
     */
    private RequestConfig buildRequestConfig() {
        RequestConfig config = new RequestConfig();

        if (!ExUtils.isEmpty(builder.ignoredCodes)) {
            String cacheKey;
            if (!ExUtils.isEmpty(builder.params))
                cacheKey = ExConvertUtils.objectToJson(builder.params);
            else
                cacheKey = "";

            HttpCache cache = new HttpCache(builder.url, cacheKey);
            cache.setIgnoredCodes(builder.ignoredCodes);
            cache.setDuration(builder.cacheDuration);
            config.setCache(cache);
        }

        if ("Online".equals(AppEnvironment.environment)) {
            config.onlineConfig=(AppEnvironment.getOnlineConfig());
            config.onlineExtraConfig=(AppEnvironment.getOnlineExtraConfig());
        }

        config.setRetryable(builder.retryable);
        boolean hasTag = builder.hasTag;
        if (builder.timeout > 0) config.setTimeout(builder.timeout);

        return config;
    }


    /**
     * 1 maps to "WIFI" and 2 to "MONET". Every other value, including 0, maps to "OTHER".
     */
    private static String getNetworkType() {
        int networkType = ExNetUtils.getNetworkType();
        switch (networkType) {
            case 1:
                return "WIFI";
            case 2:
                return "MONET";
            case 0:
                return "OTHER";
        }
        return "OTHER";
    }

    /**
     * A mutable parameter holder whose setters return void, so they cannot be chained. Each
     * XyRequest keeps a reference to this builder, so setter calls after build() still change what
     * execute() sends and how results are routed.
     */
    public static final class Builder {

        private String url;
        private String cacheKey = null;
        private boolean isCached = false;
        private String tag;
        private boolean hasTag = false;
        private boolean showToast = true;
        /**
         * -1 means unset, and buildRequestConfig() applies only positive values.
         */
        private long timeout = -1;
        private String title;
        private ArrayMap<String, Object> params;
        private int requestId;
        private HttpCallback callback;
        private boolean skipSign;
        private Class responseClass;
        /**
         * -1 means execute() picks the type from the callback kind.
         */
        private int requestType = -1;
        private long cacheDuration;
        private File file;
        private File[] files;
        private Object body;
        private boolean retryable;
        private ArrayList<Integer> ignoredCodes;
        private XyRequest request;

        public Builder(String url) {
            this.url = url;
        }


        public void setUrl(String url) {
            this.url = url;
        }


        public void setTitle(String title) {
            this.title = title;
        }


        public void setParams(ArrayMap<String, Object> params) {
            this.params = params;
        }


        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }


        public void setCallback(HttpCallback callback) {
            this.callback = callback;
        }


        public void setSkipSign(boolean skipSign) {
            this.skipSign = skipSign;
        }


        public void setResponseClass(Class responseClass) {
            this.responseClass = responseClass;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public void setCacheDuration(long duration) {
            this.cacheDuration = duration;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setFiles(File[] files) {
            this.files = files;
        }

        public void setBody(Object body) {
            this.body = body;
        }

        public void setCacheKey(String key) {
            this.cacheKey = key;
        }

        public void setRetryable(boolean retryable) {
            this.retryable = retryable;
        }

        /**
         * hasTag becomes true only for a non-null, non-empty tag.
         */
        public void setTag(String tag) {
            this.tag = tag;
            this.hasTag = !TextUtils.isEmpty(this.tag);
        }

        public void setShowToast(boolean show) {
            this.showToast = show;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        /**
         * Code 1000 is not stored; it only sets isCached. So addIgnoredCode(1000) alone leaves
         * ignoredCodes null, and no cache is built. For a bitmap request it also stops execute()
         * from adding 1005. Other codes are appended, and duplicates are kept.
         */
        public void addIgnoredCode(int code) {
            if (code == 1000) {
                this.isCached = true;
                return;
            }
            if (this.ignoredCodes == null) this.ignoredCodes = new ArrayList<>();

            this.ignoredCodes.add(code);
        }


        /**
         * Each call creates a new XyRequest over this same builder and records it in request.
         */
        public XyRequest build() {
            request = new XyRequest(this);
            return request;
        }
    }
}
