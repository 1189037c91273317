package com.priralia.qnjsdk.ui.modularity.me.bean;

import com.priralia.qnjsdk.ui.component.bean.TextViewBean;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexBaseBean;
import java.util.List;

/**
 * 我的页面的待还款轮播（key "repayment"）。
 */
public class MeRepaymentBean extends IndexBaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String icon;
        private String period_des;
        private String period;
        private String title;
        private String subtitle;
        private TextViewBean btn;
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPeriod_des() {
            return period_des;
        }

        public void setPeriod_des(String period_des) {
            this.period_des = period_des;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public TextViewBean getBtn() {
            return btn;
        }

        public void setBtn(TextViewBean btn) {
            this.btn = btn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
