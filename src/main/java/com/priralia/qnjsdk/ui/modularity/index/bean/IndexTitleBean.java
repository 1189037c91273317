/*
 * Holds a section title row on top of the base module fields. Title, subtitle and "more" are
 * TextViewBean objects rather than plain strings, so each carries its own display data. The flags
 * use different types: match_parent is a boolean that reads false when absent, while arrow,
 * isShowLine and is_no_login are strings, so callers must compare string values rather than test a
 * boolean.
 */
package com.priralia.qnjsdk.ui.modularity.index.bean;

import com.priralia.qnjsdk.ui.component.bean.TextViewBean;

//标题
public class IndexTitleBean extends IndexBaseBean {
    private boolean match_parent;//是否撑满
    private String icon;//标题前面的图标
    private String arrow;//左边要不要箭头
    private String url;
    private TextViewBean title;//标题
    private TextViewBean subtitle;//副标题
    private TextViewBean more;//更多
    /**
     * Its getter and setter are named getIsShowLine and setIsShowLine, and the field itself is a
     * string, not a boolean.
     */
    private String isShowLine;//是否要下划线
    private String is_no_login;//1：未登录状态可点击

    public String getIs_no_login() {
        return is_no_login;
    }

    public void setIs_no_login(String is_no_login) {
        this.is_no_login = is_no_login;
    }

    public boolean isMatch_parent() {
        return match_parent;
    }

    public void setMatch_parent(boolean match_parent) {
        this.match_parent = match_parent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getArrow() {
        return arrow;
    }

    public void setArrow(String arrow) {
        this.arrow = arrow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TextViewBean getTitle() {
        return title;
    }

    public void setTitle(TextViewBean title) {
        this.title = title;
    }

    public TextViewBean getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(TextViewBean subtitle) {
        this.subtitle = subtitle;
    }

    public TextViewBean getMore() {
        return more;
    }

    public void setMore(TextViewBean more) {
        this.more = more;
    }

    public String getIsShowLine() {
        return isShowLine;
    }

    public void setIsShowLine(String isShowLine) {
        this.isShowLine = isShowLine;
    }
}
