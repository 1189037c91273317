package com.priralia.qnjsdk.http.nohttp.bean;

/**
 * SDK 接口的应答外壳：code（"0"、"1001" 成功）、message、data（JSON 文本）。
 */
public class BaseResponseBean {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
