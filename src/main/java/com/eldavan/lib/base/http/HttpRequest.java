package com.eldavan.lib.base.http;

import okhttp3.Call;

/**
 * 一次请求。method：0 GET，104 multipart 上传，105 表单 POST。
 */
public class HttpRequest {
    public final int requestCode;
    private final int method;
    private final String url;
    private final Object tag;
    private RequestHeader requestHeader;
    private RequestConfig requestConfig;
    private volatile boolean canceled;
    private volatile Call call;

    public HttpRequest(int method, String url, Object tag, int requestCode) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public boolean useOkHttp() {
        return true;
    }

    void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
