/*
 * Response bean for the member bill list: one list of bill entries whose text fields all default
 * to the empty string rather than null.
 */
package com.eldavan.mmmy.bill.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

/**
 * 我的账单。
 */

public class MyBillInfo extends BaseBean {
    /**
     * Has no initializer, so it stays null unless filled from the response; BillListFragment hands
     * it to the adapter unchecked.
     */
    public List<BillItem> memberBills;

    /**
     * Amounts, periods and the bill day are all kept as strings, so any arithmetic on them needs
     * parsing first.
     */
    public static class BillItem {
        /**
         * 账单类型。
         */
        public String billType = "";

        /**
         * 渠道编码。
         */
        public String channelCode = "";
        /**
         * 用户可见的渠道名称。
         */
        public String channelName = "";
        /**
         * 用户可见的账单名称。
         */
        public String billName = "";
        /**
         * 账单日
         */
        public String billDay = "";
        /**
         * 本期应还
         */
        public String amountPeriod = "";
        /**
         * 总期数
         */
        public String totalPeriod = "";
        /**
         * 当前期数
         */
        public String currPeriod = "";
        /**
         * 剩余待还账单
         */
        public String nonPaymentAmount = "";
    }
}
