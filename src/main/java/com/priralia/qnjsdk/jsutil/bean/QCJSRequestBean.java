package com.priralia.qnjsdk.jsutil.bean;

import java.util.List;

/**
 * JS 调用的参数：提示框（title、content、buttons）、复制（text、tip）、权限（name）、跳转（url、is_browser）。
 */
public class QCJSRequestBean {
    private String title;
    private String content;
    private List<Button> buttons;
    private String text;
    private String tip;
    private String[] name;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String[] getName() {
        return name;
    }

    public void setName(String[] name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private boolean is_browser;

    public boolean is_browser() {
        return is_browser;
    }

    public void setIs_browser(boolean is_browser) {
        this.is_browser = is_browser;
    }

    public static class Button {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
