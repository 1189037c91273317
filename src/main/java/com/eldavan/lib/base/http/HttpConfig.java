package com.eldavan.lib.base.http;

/**
 * 网络执行器配置，时间单位毫秒。
 */
public class HttpConfig {
    public int retryCount;
    public long retryInterval;
    public boolean debugEnabled;
    public long readTimeout = 15000;
    public long writeTimeout = 15000;
    public long connectTimeout = 15000;
    public boolean customActuator;
}
