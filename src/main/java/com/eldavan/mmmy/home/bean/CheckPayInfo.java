/*
 * Holds the result of a pre-payment check: whether payment or an advance must happen first, the
 * trade order number, and a nested order record.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

public class CheckPayInfo extends BaseBean {
    /**
     * 是否需要先付款
     */
    public boolean needPay;

    /**
     * 是否需要垫款
     */
    public boolean needAdvance;

    public String tradeOrderNo = "";

    public OrderInfo tradeOrder;

    public static class OrderInfo {
        public String tradeOrderNo = "";
        public String bankPhone = "";
        public String idNo = "";
        public String bankAccountName = "";
        public String tradeMemo = "";
        public String queryType = "";
    }
}
