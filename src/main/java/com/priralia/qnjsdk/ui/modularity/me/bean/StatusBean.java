package com.priralia.qnjsdk.ui.modularity.me.bean;

/**
 * 我的页面的订单状态入口（key "status_detail"）。
 */
public class StatusBean {
    private int margin_top;
    private String icon;
    private String title;
    private int isShowLine;
    private String url;

    public int getMargin_top() {
        return margin_top;
    }

    public void setMargin_top(int margin_top) {
        this.margin_top = margin_top;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsShowLine() {
        return isShowLine;
    }

    public void setIsShowLine(int isShowLine) {
        this.isShowLine = isShowLine;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
