package com.eldavan.mmmy.home.bean;

/**
 * 首页推荐bean
 */

public class HomeRecommend {
    /**
     * 提供方id
     */
    public String providerId;
    /**
     * 提供方名称
     */
    public String providerName;
    /**
     * 备注
     */
    public String describe;
}
