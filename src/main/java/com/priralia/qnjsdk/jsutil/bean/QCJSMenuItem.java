package com.priralia.qnjsdk.jsutil.bean;

/**
 * 标题栏弹出菜单的一项：图标（字体图标、base64 或网址）、颜色、文字。
 */
public class QCJSMenuItem {
    private String icon;
    private String color;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
