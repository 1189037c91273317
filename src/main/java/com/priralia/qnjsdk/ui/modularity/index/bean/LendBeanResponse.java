/*
 * Holds a lend page response. Unlike the index beans it does not extend IndexBaseBean and is not
 * Serializable, so it cannot be put into a Bundle or Intent as a Serializable. The activity block
 * and both icon lists are typed, while item stays a raw fastjson JSONArray for the reader to
 * interpret. The int flags read 0 when the response leaves them out.
 */
package com.priralia.qnjsdk.ui.modularity.index.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class LendBeanResponse {
    private ActInfo act_info;
    private String box;
    private List<IconLeftBean> icon_left;
    /**
     * Uses the same IconLeftBean shape as icon_left, so both sides carry the same fields.
     */
    private List<IconLeftBean> icon_right;
    /**
     * An int, so a missing value reads 0, which means the city is not shown.
     */
    private int is_show_city;//1显示
    /**
     * Kept as a string, unlike the int flags beside it, so callers compare its text.
     */
    private String is_toLoan;
    /**
     * Left as an unparsed fastjson array; each entry's structure is decided by the code that reads
     * it.
     */
    private JSONArray item;
    /**
     * An int that reads 0 when the response omits it.
     */
    private int show;

    public String getIs_toLoan() {
        return is_toLoan;
    }

    public void setIs_toLoan(String is_toLoan) {
        this.is_toLoan = is_toLoan;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public JSONArray getItem() {
        return item;
    }

    public void setItem(JSONArray item) {
        this.item = item;
    }


    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public ActInfo getAct_info() {
        return act_info;
    }

    public void setAct_info(ActInfo act_info) {
        this.act_info = act_info;
    }

    public List<IconLeftBean> getIcon_left() {
        return icon_left;
    }

    public void setIcon_left(List<IconLeftBean> icon_left) {
        this.icon_left = icon_left;
    }

    public List<IconLeftBean> getIcon_right() {
        return icon_right;
    }

    public void setIcon_right(List<IconLeftBean> icon_right) {
        this.icon_right = icon_right;
    }

    public int getIs_show_city() {
        return is_show_city;
    }

    public void setIs_show_city(int is_show_city) {
        this.is_show_city = is_show_city;
    }

    /**
     * One icon entry with a name and url, plus its own copies of the three tracking fields that
     * IndexBaseBean also declares; it does not inherit them.
     */
    public static class IconLeftBean {
        private String icon;
        private String name;
        private String url;
        private String sc_page_type;//分区名
        private String sc_page_name;//墙内位置，用圆点分割最多三级
        private String sc_fid;//业务自定义ID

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

        public String getSc_fid() {
            return sc_fid;
        }

        public void setSc_fid(String sc_fid) {
            this.sc_fid = sc_fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Activity block: a key, logo, target url, and merchant name and ID. It holds only strings,
     * with no checks on any of them.
     */
    public static class ActInfo {
        private String key;
        private String act_logo;
        private String act_url;
        private String sc_name;//商户名称
        private String son_id;//商户ID

        public String getSc_name() {
            return sc_name;
        }

        public void setSc_name(String sc_name) {
            this.sc_name = sc_name;
        }

        public String getSon_id() {
            return son_id;
        }

        public void setSon_id(String son_id) {
            this.son_id = son_id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAct_logo() {
            return act_logo;
        }

        public void setAct_logo(String act_logo) {
            this.act_logo = act_logo;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }
    }
}
