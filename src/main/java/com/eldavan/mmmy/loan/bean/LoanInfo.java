/*
 * Response bean for the loan page, carrying menu entries, tag entries and the loan products to
 * list. MenuItem and TagItem are plain public-field holders that are read directly. Every field is
 * a string except tagId, which is numeric.
 */
package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

/**
 * description:借款展示列表的实体
 */
public class LoanInfo extends BaseBean {
    // menu
    public List<MenuItem> menus;
    // tag
    public List<TagItem> tags;
    // 借款列表
    public List<CommonLoan> litemProducts;

    /**
     * description:menu的实体
     */
    public static class MenuItem {
        public String name;
        public String logoPath;
        public String configId;
        public String typeCode;
        public String values;
        public String category;
        public String memo;
        public String subMenu;
        public String describes;
        public String linkUrl;
    }

    /**
     * description:tag的实体
     */
    public static class TagItem {
        public String tagName;
        public String tagIco;
        public String tagType;
        public int tagId;
        public String typeCode;
    }
}
