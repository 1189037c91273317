/*
 * Splits product orders into two lists, processOrders and overOrders, each null until filled.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class MyRealOrderInfo extends BaseBean {
    public List<ProductInfo> processOrders;
    public List<ProductInfo> overOrders;
}
