package com.priralia.qnjsdk.http.nohttp.bean;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 请求的基础参数对象：不带业务参数（子类的字段经反射发送），请求头带上 App 交给 SDK 的
 * 用户 id（uid）与 token。
 */
public class BaseRequestBean extends RequestBean {

    @Override
    public String cookie() {
        return null;
    }

    @Override
    public boolean setCache() {
        return false;
    }

    @Override
    public Object Tag() {
        return null;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public Map<String, String> header() {
        Map<String, String> header = new HashMap<>();
        if (QNJSdk.mApplication != null) {
            SPUtils sp = SPUtils.getInstance(QNJSdk.mApplication);
            header.put("uid", sp.getData("qnjsdk_uid"));
            header.put("token", sp.getData("token"));
        }
        return header;
    }
}
