/*
 * Captures the login token, login flag and device id once, in the constructor; a later login or
 * logout does not change an existing instance.
 */
package com.eldavan.mmmy.application.bean;

import com.eldavan.lib.base.application.ExAppID;
import com.eldavan.mmmy.application.AppAdminUser;

/**
 * desc   ：web页面交互需要同步的公共cookie
 */
public class AppCookie {
    //auth_token
    public String AUTH_TOKEN;

    //是否在登录状态，true-已登录，false-未登录
    public boolean xy_islogin;

    //设备唯一标识
    public String xy_deviceId;

    public AppCookie() {
        this.AUTH_TOKEN = AppAdminUser.getInstance().getToken();
        this.xy_islogin = AppAdminUser.getInstance().isLogin();
        this.xy_deviceId = ExAppID.getAppId();
    }
}
