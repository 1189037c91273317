/*
 * Tracking event that adds free-form descriptive fields to the BaseTrack snapshot. Each setter
 * returns this so calls can chain, for example new Track().setAction(a).setPage(p). The map
 * overloads store their contents as a JSON string.
 */
package com.eldavan.mmmy.application.track.bean;

import com.eldavan.lib.base.utils.ExConvertUtils;

import java.util.Map;

public class Track extends BaseTrack {
    // 行为
    public String action;
    // 分类
    public String category;
    // 标签
    public String label;
    // 值
    public String value;
    // 页面
    public String page;
    // 参数
    public String params;
    // 来源地址
    public String referrer;
    // 附加信息
    public String extras;

    {
        // This instance initializer runs after the BaseTrack constructor. Any field the caller
        // never sets is therefore an empty string, not null.
        action = "";
        category = "";
        label = "";
        value = "";
        page = "";
        params = "";
        referrer = "";
        extras = "";
    }

    public Track setAction(String action) {
        this.action = action;
        return this;
    }

    public Track setCategory(String category) {
        this.category = category;
        return this;
    }

    public Track setLabel(String label) {
        this.label = label;
        return this;
    }

    public Track setValue(String value) {
        this.value = value;
        return this;
    }

    public Track setPage(String page) {
        this.page = page;
        return this;
    }

    public Track setParams(String params) {
        this.params = params;
        return this;
    }

    public Track setParams(Map<String, String> params) {
        // A null or empty map leaves the earlier params value as it was instead of clearing it.
        // For example, setParams("x") followed by an empty map still yields "x".
        if (params != null && params.size() > 0) {
            this.params = ExConvertUtils.objectToJson(params);
        }
        return this;
    }

    public Track setReferrer(String referrer) {
        this.referrer = referrer;
        // referrer 始终清空
        this.referrer = "";
        return this;
    }

    public Track setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public Track setExtras(Map<String, String> extras) {
        // Same rule as the map form of setParams: only a non-empty map replaces extras.
        if (extras != null && extras.size() > 0) {
            this.extras = ExConvertUtils.objectToJson(extras);
        }
        return this;
    }
}
