package com.priralia.qnjsdk.jsutil.bean;

/**
 * 原生拍照的结果：code 00 成功，10 取消，11 相机不可用，12 图片处理失败。
 */
public class ZYJSResponseBean {
    private String code;
    private String message;
    private String imageBase64;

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

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
