package com.eldavan.lib.base.http;

import com.eldavan.lib.base.application.ExHandler;
import com.eldavan.lib.base.http.definition.HttpActuator;
import com.eldavan.lib.base.http.definition.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 执行器。method 0 为 GET（参数拼到 query），104 为 multipart 上传（File 参数作为文件），
 * 其余为表单 POST。FileCallback 下载时在主线程回报进度。网络异常映射为：超时 408，SSL 801，取消 -1000，其它 -100。
 */
public class OKHttpRequest implements HttpActuator {
    private final HttpConfig config;

    public OKHttpRequest(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    public static OKHttpRequest withConfig(HttpConfig config) {
        return new OKHttpRequest(config);
    }

    public static OKHttpRequest create() {
        return new OKHttpRequest(new HttpConfig());
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        int code = -100;
        for (int attempt = 0; attempt <= config.retryCount; attempt++) {
            if (request.isCanceled()) {
                return new HttpResponse(request.getUrl(), -1000, null, null, request.requestCode);
            }
            try {
                okhttp3.Call call = client.newCall(buildRequest(request));
                request.setCall(call);
                try (Response response = call.execute()) {
                    return new HttpResponse(request.getUrl(), response.code(),
                            readBody(response.body(), request), null, request.requestCode);
                }
            } catch (SocketTimeoutException e) {
                code = 408;
            } catch (SSLException e) {
                return new HttpResponse(request.getUrl(), 801, null, null, request.requestCode);
            } catch (Exception e) {
                if (request.isCanceled() || e instanceof InterruptedIOException) {
                    return new HttpResponse(request.getUrl(), -1000, null, null, request.requestCode);
                }
                code = -100;
            }
            if (attempt < config.retryCount && config.retryInterval > 0) {
                try {
                    Thread.sleep(config.retryInterval);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
        return new HttpResponse(request.getUrl(), code, null, null, request.requestCode);
    }

    private Request buildRequest(HttpRequest request) {
        Map<String, Object> params = request.getRequestHeader() == null || request.getRequestHeader().getParams() == null
                ? Collections.<String, Object>emptyMap() : request.getRequestHeader().getParams();
        Request.Builder builder = new Request.Builder().tag(request.getTag());
        if (request.getMethod() == 0) {
            HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), RequestHeader.textOf(e.getValue()));
            }
            return builder.url(url.build()).get().build();
        }
        RequestBody body;
        if (request.getMethod() == 104) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(e.getKey(), RequestHeader.textOf(e.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (!(e.getValue() instanceof File)) {
                    form.add(e.getKey(), RequestHeader.textOf(e.getValue()));
                }
            }
            body = form.build();
        }
        return builder.url(request.getUrl()).post(body).build();
    }

    private byte[] readBody(ResponseBody body, HttpRequest request) throws java.io.IOException {
        if (body == null) {
            return null;
        }
        HttpCallback configured = request.getRequestConfig() == null ? null : request.getRequestConfig().getCallback();
        final HttpCallback callback = configured instanceof FileCallback ? configured : null;
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (callback != null) {
                postProgress(callback, done, total > 0 ? total : done, false);
            }
        }
        if (callback != null) {
            postProgress(callback, done, total > 0 ? total : done, true);
        }
        return out.toByteArray();
    }

    private static void postProgress(final HttpCallback callback, final long progress, final long total, final boolean completed) {
        ExHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress, total, completed);
            }
        });
    }
}
