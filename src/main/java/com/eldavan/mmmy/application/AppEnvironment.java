package com.eldavan.mmmy.application;

/**
 * 运行环境与接口服务器。apiBaseUrl 是设置项（默认线上地址），接口地址为 apiBaseUrl + 接口路径。
 */
public class AppEnvironment {
    public static String environment = "Online";
    public static String apiBaseUrl = "https://dc.walletapp.example/";

    public static String getApiUrl(String path) {
        return apiBaseUrl + path;
    }

    /**
     * 线上环境的请求配置：接口服务器地址。
     */
    public static Object getOnlineConfig() {
        return apiBaseUrl;
    }

    /**
     * 线上环境的附加配置：运行环境名。
     */
    public static Object getOnlineExtraConfig() {
        return environment;
    }
}
