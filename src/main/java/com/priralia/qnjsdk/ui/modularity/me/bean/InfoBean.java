package com.priralia.qnjsdk.ui.modularity.me.bean;

/**
 * 我的页面的用户信息（key "info"）。
 */
public class InfoBean {
    private String avatar;
    private String name;
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
