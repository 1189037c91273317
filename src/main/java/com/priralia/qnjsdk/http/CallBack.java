package com.priralia.qnjsdk.http;

/**
 * RequestUtil 的结果回调（在请求线程上调用）：200 为成功，其它为失败。
 */
public interface CallBack {
    void onSuccess(RealResponse response);

    void onError(RealResponse response);
}
