package com.priralia.qnjsdk.ui.component.bean;

/**
 * 一段带颜色的文字（color 为 #RRGGBB，可空）。
 */
public class TextViewBean {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
