/*
 * Base class for request objects: subclasses supply cookie, cache flag, tag, parameters and
 * headers, and the base carries the signing fields that SignUtils.setSignInfo(RequestBean, ...)
 * fills in. HttpUtil.getMyParams reads String fields through their public getters, so timestamp,
 * salt, appsign and sign become request parameters.
 */
package com.priralia.qcframework.nohttp.http.bean;

import java.util.Map;

public abstract class RequestBean {
    /**
     * 时间戳
     */
    private String timestamp;
    private String salt;
    private String appsign;
    private String sign;
    private boolean noremove;
    /**
     * Holds the runtime subclass name, which HttpUtil.getField loads to find getters; since there
     * is no getBean_class_name getter, this field itself is never collected.
     */
    private String bean_class_name = this.getClass().getName();

    public abstract String cookie();//设置cookie
    public abstract boolean setCache();//是否缓存
    public abstract Object Tag();
    public abstract Map<String, Object> getParams();
    public abstract Map<String, String> header();//设置请求头
    public boolean noremove(){ return noremove; }

    public void setNoremove(boolean noremove) {
        this.noremove = noremove;
    }

    public String beanClassName() {
        return bean_class_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getAppsign() {
        return appsign;
    }

    public void setAppsign(String appsign) {
        this.appsign = appsign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
