/*
 * Holds the fields shared by home module rows: key, the three sc_ tracking fields, margin_top and
 * rank. The names key, sc_page_type, sc_page_name, sc_fid and rank match the JSON keys that
 * IndexFragment.initData copies onto each expanded list row, which this class and its subclasses
 * extend. Being Serializable, subclasses can be written out as long as their own fields are
 * serializable too.
 */
package com.priralia.qnjsdk.ui.modularity.index.bean;

import java.io.Serializable;

//基础字段
public class IndexBaseBean implements Serializable {
    private String key;//类型
    private String sc_page_type;//分区名
    private String sc_page_name;//墙内位置，用圆点分割最多三级
    private String sc_fid;//业务自定义ID
    /**
     * An int, so it reads 0 when the data leaves it out.
     */
    private int margin_top;//位移距离
    /**
     * For expanded list rows this is the 1-based position that initData writes.
     */
    private int rank;//排名

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSc_fid() {
        return sc_fid;
    }

    public void setSc_fid(String sc_fid) {
        this.sc_fid = sc_fid;
    }

    public String getSc_page_type() {
        return sc_page_type;
    }

    public void setSc_page_type(String sc_page_type) {
        this.sc_page_type = sc_page_type;
    }

    public String getSc_page_name() {
        return sc_page_name;
    }

    public void setSc_page_name(String sc_page_name) {
        this.sc_page_name = sc_page_name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getMargin_top() {
        return margin_top;
    }

    public void setMargin_top(int margin_top) {
        this.margin_top = margin_top;
    }
}
