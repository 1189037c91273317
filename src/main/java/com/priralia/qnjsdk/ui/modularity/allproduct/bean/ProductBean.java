package com.priralia.qnjsdk.ui.modularity.allproduct.bean;

import com.priralia.qnjsdk.ui.component.bean.TextViewBean;

import java.util.List;

/**
 * 全部产品列表的一项（key 为 "product"）。alert_info.isJump 为 "1" 或没有 alert_info 时直接跳转 href，否则按 style 提示（"0" 为 Toast）。
 */
public class ProductBean {
    private String key;
    private String name;
    private String icon;
    private String brief_info;
    private String amount;
    private String term;
    private String interest_fee_desc;
    private String true_loan_time_text;
    private List<MarkBean> mark;
    private List<TagBean> tag;
    private String href;
    private Alert alert_info;
    private OpreationBean opreation;
    private String person_num;
    private String person_des;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getBrief_info() {
        return brief_info;
    }

    public void setBrief_info(String brief_info) {
        this.brief_info = brief_info;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getInterest_fee_desc() {
        return interest_fee_desc;
    }

    public void setInterest_fee_desc(String interest_fee_desc) {
        this.interest_fee_desc = interest_fee_desc;
    }

    public String getTrue_loan_time_text() {
        return true_loan_time_text;
    }

    public void setTrue_loan_time_text(String true_loan_time_text) {
        this.true_loan_time_text = true_loan_time_text;
    }

    public List<MarkBean> getMark() {
        return mark;
    }

    public void setMark(List<MarkBean> mark) {
        this.mark = mark;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Alert getAlert_info() {
        return alert_info;
    }

    public void setAlert_info(Alert alert_info) {
        this.alert_info = alert_info;
    }

    public OpreationBean getOpreation() {
        return opreation;
    }

    public void setOpreation(OpreationBean opreation) {
        this.opreation = opreation;
    }

    public String getPerson_num() {
        return person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public String getPerson_des() {
        return person_des;
    }

    public void setPerson_des(String person_des) {
        this.person_des = person_des;
    }

    public static class MarkBean extends TextViewBean {
    }

    public static class TagBean extends TextViewBean {
    }

    public static class Alert {
        private String isJump;
        private String style;
        private String text;
        private String button;
        private String url;

        public String getIsJump() {
            return isJump;
        }

        public void setIsJump(String isJump) {
            this.isJump = isJump;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class OpreationBean {
        private ButtonBean button;

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public static class ButtonBean {
            private String label;
            private int type;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
