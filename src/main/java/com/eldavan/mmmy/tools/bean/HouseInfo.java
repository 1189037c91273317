package com.eldavan.mmmy.tools.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 房贷计算结果（元）：首月月供、总利息、还款总额与逐月明细。
 */
public class HouseInfo extends BaseBean implements Serializable {
    public String pricePerMonth;
    public String totalInterest;
    public String totalPrice;
    public List<MonthPayment> monthPaymentList;

    /**
     * 一期：期数、月供、本金、利息、剩余本金。
     */
    public static class MonthPayment implements Serializable {
        public String month;
        public String monthPay;
        public String principal;
        public String interest;
        public String remain;
    }
}
