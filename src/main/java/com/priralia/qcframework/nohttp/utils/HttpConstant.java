package com.priralia.qcframework.nohttp.utils;

/**
 * 请求签名用的平台标识（作为 appsign 发送）与签名密钥（只参与计算）。
 */
public class HttpConstant {
    public static final String SIGN_APP_SIGN = "qnjsdk_android";
    public static final String SIGN_APP_KEY = "qnjsdk_sign_key";
}
