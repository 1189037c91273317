package com.priralia.qnjsdk.http.nohttp;

import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;

/**
 * 成功时同时要 data 与 message 的回调；BaseHttp 对它调用 onSuccessMessage 而不是 onSuccess。
 */
public interface BaseHttpResultInterface extends HttpResultInterface {
    void onSuccessMessage(String data, String message);
}
