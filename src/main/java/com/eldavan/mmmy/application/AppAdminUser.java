package com.eldavan.mmmy.application;

import android.text.TextUtils;

import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.center.bean.UserInfo;

/**
 * 当前用户：登录态（memberId、token、手机号，保存在 ExSpUtils）、资料缓存、审核模式。
 * 方法名：isLogin、isCheck（审核模式，由 setAdmin 设置）、getToken、getPhone、getMemberId、getAppType。
 */
public class AppAdminUser {
    private static final String KEY_MEMBER_ID = "app_user_member_id";
    private static final String KEY_TOKEN = "app_user_token";
    private static final String KEY_PHONE = "app_user_phone";
    private static final AppAdminUser INSTANCE = new AppAdminUser();

    private boolean admin;
    private boolean expireDialogShowing;
    private UserInfo userInfo;

    public static AppAdminUser getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 审核模式：版本接口报告非正式版本（versionType 不是 "0"）时为 true。
     */
    public boolean isCheck() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * 本版本使用 3.0 版接口。
     */
    public boolean isNewVersion() {
        return true;
    }

    public String getToken() {
        return ExSpUtils.getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        ExSpUtils.putString(KEY_TOKEN, token);
    }

    public String getPhone() {
        return ExSpUtils.getString(KEY_PHONE);
    }

    public void setPhoneNo(String phone) {
        ExSpUtils.putString(KEY_PHONE, phone);
    }

    public String getMemberId() {
        return ExSpUtils.getString(KEY_MEMBER_ID);
    }

    public void setMemberId(String memberId) {
        ExSpUtils.putString(KEY_MEMBER_ID, memberId);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 渠道（请求的 clientSource 与 channel）。
     */
    public String getChannel() {
        return "xqdc";
    }

    /**
     * 客户端类型（版本检查按它取安装包）。
     */
    public String getAppType() {
        return "android";
    }

    public boolean isExpireDialogShowing() {
        return expireDialogShowing;
    }

    public void setExpireDialogShowing(boolean showing) {
        this.expireDialogShowing = showing;
    }

    /**
     * 清除登录态与资料，并通知各页面账户已退出。
     */
    public void logout() {
        setToken("");
        setMemberId("");
        setPhoneNo("");
        userInfo = null;
        AppMonitor.getInstance().notifyAccountOut();
    }
}
