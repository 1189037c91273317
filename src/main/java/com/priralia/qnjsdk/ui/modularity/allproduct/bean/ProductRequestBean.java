package com.priralia.qnjsdk.ui.modularity.allproduct.bean;

import com.priralia.qnjsdk.http.nohttp.bean.BaseRequestBean;

/**
 * 全部产品的查询参数（offset 为从 1 起的页码，limit 为每页条数）。
 */
public class ProductRequestBean extends BaseRequestBean {
    private int source;
    private int limit;
    private int offset;
    private int app_id;
    private int os;
    private int amount;
    private int order;
    private int tags;
    private String version;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTags() {
        return tags;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
