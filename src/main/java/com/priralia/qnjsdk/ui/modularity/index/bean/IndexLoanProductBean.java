/*
 * Holds one loan product row, adding product display fields to the base module fields. Amounts,
 * periods, counts and rates are kept as strings, so any formatting or arithmetic is up to whatever
 * reads them. The showLine flag matches the value IndexFragment.initData writes onto each expanded
 * "loan_product" entry. ButtonBean implements Serializable because this class inherits
 * Serializable from IndexBaseBean, and a non-serializable button field would make writing out a
 * row fail.
 */
package com.priralia.qnjsdk.ui.modularity.index.bean;

import com.priralia.qnjsdk.ui.component.bean.TextViewBean;

import java.io.Serializable;
import java.util.List;

public class IndexLoanProductBean extends IndexBaseBean {
    private String icon;//图片
    private String title;
    private String sc_product_id;//产品ID
    private String amount;//金额
    private String amount_des;//下面的字段
    private String period;//下面的字段
    private String speed_des;//下面时间字段
    /**
     * Kept as a plain string with no checks; nothing here checks that it is present.
     */
    private String url;
    private ButtonBean button;//按钮
    private String person_num;//累计放款人数
    private String person_des;//累计放款人数（说明）
    private String percent;//审批通过率
    /**
     * Both lists use the same TextViewBean type and may be null when the data leaves them out.
     */
    private List<TextViewBean> mark;//标签
    private List<TextViewBean> tag;//右上角添加的标签
    /**
     * Set by initData: 1 on every entry of a product list except the last, which gets 0; an int,
     * so it reads 0 when unset.
     */
    private int showLine;

    public int getShowLine() {
        return showLine;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSc_product_id() {
        return sc_product_id;
    }

    public void setSc_product_id(String sc_product_id) {
        this.sc_product_id = sc_product_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_des() {
        return amount_des;
    }

    public void setAmount_des(String amount_des) {
        this.amount_des = amount_des;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSpeed_des() {
        return speed_des;
    }

    public void setSpeed_des(String speed_des) {
        this.speed_des = speed_des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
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

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<TextViewBean> getMark() {
        return mark;
    }

    public void setMark(List<TextViewBean> mark) {
        this.mark = mark;
    }

    public List<TextViewBean> getTag() {
        return tag;
    }

    public void setTag(List<TextViewBean> tag) {
        this.tag = tag;
    }

    /**
     * Text and color for the row's action button; color is stored as the raw string, and its
     * format is not checked here.
     */
    public static class ButtonBean implements Serializable {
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
}
