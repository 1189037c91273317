package com.eldavan.lib.base.http;

import com.eldavan.lib.base.http.definition.HttpCallback;

/**
 * 单个请求的配置：回调、缓存、超时（毫秒）、重试。
 */
public class RequestConfig extends HttpConfig {
    public boolean cacheEnabled;
    public Object onlineConfig;
    public Object onlineExtraConfig;

    private HttpCallback callback;
    private HttpCache cache;
    private long timeout;

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public HttpCache getCache() {
        return cache;
    }

    public void setCache(HttpCache cache) {
        this.cache = cache;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRetryable(boolean retryable) {
        retryCount = retryable ? 1 : 0;
    }
}
