/*
 * Callback for a request's outcome: onSuccess gets the response text and may throw, while onFailed
 * gets an HttpError.
 */
package com.priralia.qcframework.nohttp.http.interfaces;

import com.priralia.qcframework.nohttp.HttpError;

public interface HttpResultInterface {
    /**
     * 成功
     */
    void onSuccess(String json) throws Exception;

    /**
     * 失败
     */
    public void onFailed(HttpError httpError);
}
