package com.priralia.qnjsdk.http;

/**
 * RealRequest 的结果：HTTP 状态码（连接失败为 0）与响应体。
 */
public class RealResponse {
    public int code;
    public byte[] body;
}
