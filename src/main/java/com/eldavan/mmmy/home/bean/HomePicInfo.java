/*
 * Image response; its tabs field carries one picture URL.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

public class HomePicInfo extends BaseBean {
    /**
     * 图片url
     */
    public String tabs;
}
