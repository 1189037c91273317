package com.eldavan.lib.base.http;

import com.eldavan.lib.base.http.definition.HttpCallback;

/**
 * 带类型的回调：onResponseCode → onStart，onError → onFinish。
 */
public abstract class ResponseCallback<T> implements HttpCallback<T> {

    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, T data) {
    }

    @Override
    public void onFailure(int requestCode, String errorCode, String errorInfo) {
    }

    @Override
    public void onProgress(long progress, long total, boolean completed) {
    }

    public void onFinish(int requestCode) {
    }

    @Override
    public final void onResponseCode(int requestCode) {
        onStart(requestCode);
    }

    @Override
    public final void onError(int requestCode) {
        onFinish(requestCode);
    }
}
