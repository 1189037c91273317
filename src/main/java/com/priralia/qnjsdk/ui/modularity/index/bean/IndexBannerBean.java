package com.priralia.qnjsdk.ui.modularity.index.bean;

import java.util.List;

/**
 * 首页轮播图（key "banner"）。
 */
public class IndexBannerBean extends IndexBaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
