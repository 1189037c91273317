package com.priralia.qcframework.nohttp;

/**
 * 请求失败：错误码、提示文字、详情，以及可能附带的缓存内容。
 */
public class HttpError {
    private int errCode;
    private String errMessage;
    private String detailMessage;
    private String cache;

    public HttpError() {
    }

    public HttpError(int errCode) {
        this.errCode = errCode;
    }

    public HttpError(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
