package com.eldavan.lib.base.http.definition;

/**
 * XHttp 回调，全部在主线程执行。onResponseCode 在请求发出前调用，onError 在每个请求结束时调用（完成信号）。
 */
public interface HttpCallback<T> {
    void onResponseCode(int requestCode);

    void onSuccess(int requestCode, T data);

    void onFailure(int requestCode, String errorCode, String errorInfo);

    void onError(int requestCode);

    void onProgress(long progress, long total, boolean completed);
}
