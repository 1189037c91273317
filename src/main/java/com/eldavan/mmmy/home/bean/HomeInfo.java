/*
 * Home page response holding one ad product, one main product, two CommonLoan lists and the top
 * tab descriptors. PlanetFragment shows mitemProducts in the recommended row and litemProducts in
 * the hot list, and it passes tags to HomeFragment.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class HomeInfo extends BaseBean {
    public CommonLoan adProduct;
    public CommonLoan mainProduct;
    public List<CommonLoan> mitemProducts;
    public List<CommonLoan> litemProducts;
    public List<TopTab> tags;

    public static class TopTab {
        /**
         * 类型
         */
        public String tagType;
        /**
         * tag对应的icon
         */
        public String tagIco;
        /**
         * 跳转方式
         */
        public String typeCode;
        /**
         * 主页面tag 标识
         */
        public String tagId;
        /**
         * tag 名称
         */
        public String tagName;
    }
}
