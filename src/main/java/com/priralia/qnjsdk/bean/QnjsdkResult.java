package com.priralia.qnjsdk.bean;

/**
 * QNJSdk.start 的结果：code 1000 成功，其它为失败，msg 为提示。
 */
public class QnjsdkResult {
    private final int code;
    private final String msg;

    public QnjsdkResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
