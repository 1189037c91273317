package com.priralia.qcframework.nohttp.http.interfaces;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;

/**
 * 网络请求实现（HttpProxy 的服务），默认 BaseNoHttp。
 */
public interface HttpInterface {
    void onPostHttpFile(String url, RequestBean bean, HttpResultInterface callBack);

    void onPostHttpGzip(String url, RequestBean bean, RequestBean bodyBean, HttpResultInterface callBack);

    void onPostHttp(String url, RequestBean bean, HttpResultInterface callBack);

    void onGetHttp(String url, RequestBean bean, HttpResultInterface callBack);

    void onCancelRequest(Object sign);
}
