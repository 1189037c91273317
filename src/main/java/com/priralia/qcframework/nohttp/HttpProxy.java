/*
 * Gives callers one shared entry point for HTTP calls and forwards each call to a replaceable
 * HttpInterface, which is BaseNoHttp by default. getInstance must run before any forwarding
 * method, because it is what creates the backing service. Both the instance and the service are
 * static, so setHttpProxy changes the backend for every caller at once.
 */
package com.priralia.qcframework.nohttp;

import android.content.Context;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.priralia.qcframework.nohttp.http.interfaces.HttpInterface;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;

public class HttpProxy {

    /**
     * volatile lets the unsynchronized null check in getInstance see a fully constructed instance.
     */
    private static volatile HttpProxy httpProxy;
    private static HttpInterface httpService;


    private HttpProxy() {
    }

    public static HttpProxy getInstance(Context context) {
        if (httpProxy == null) {
            synchronized (HttpProxy.class) {
                if (httpProxy == null) {
                    httpProxy = new HttpProxy();
                }
                // This runs only while the instance is still unset, so the service is created on
                // the first getInstance call; a service set through setHttpProxy is kept, because
                // creation only happens when the field is null.
                loadServiceInStance(context);
            }
        }
        return httpProxy;
    }

    /**
     * 加载服务——
     */
    private static void loadServiceInStance(Context context) {
        if (httpService == null) {
            httpService = new BaseNoHttp(context);
        }
    }

    /**
     * 上传文件
     *
     * @param url      请求的Url
     * @param bean     请求通用参数
     * @param callBack 回调
     */
    public void onPostFileRequest(String url,
                                  RequestBean bean,
                                  HttpResultInterface callBack) {
        httpService.onPostHttpFile(url, bean, callBack);
    }

    /**
     * GZip压缩Post请求
     *
     * @param url      请求的Url
     * @param bean     请求通用参数
     * @param bodyBean 请求body参数
     * @param callBack 回调
     */
    public void onPostRequestGzip(String url, RequestBean bean,
                                  RequestBean bodyBean,
                                  HttpResultInterface callBack) {
        httpService.onPostHttpGzip(url, bean, bodyBean, callBack);
    }


    /**
     * Post网络请求
     *
     * @param url      接口地址
     * @param bean     请求bean对象
     * @param callBack 回调
     */
    public void onPostRequest(String url,
                              RequestBean bean,
                              HttpResultInterface callBack) {
        httpService.onPostHttp(url, bean, callBack);
    }

    /**
     * Get网络请求
     */
    public void onGetRequest(String url, RequestBean bean,
                             HttpResultInterface callBack) {
        httpService.onGetHttp(url, bean, callBack);
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest(Object sign) {
        httpService.onCancelRequest(sign);
    }

    /**
     * 自定义网络请求：
     * 可以重新实现HttpInterface接口， HttpInterface接口是网络请求接口；
     * 然后通过setHttpProxy实现替换操作。
     */
    public void setHttpProxy(HttpInterface interfaces) {
        // Takes effect for every holder of the singleton, since the field is static.
        httpService = interfaces;
    }
}
