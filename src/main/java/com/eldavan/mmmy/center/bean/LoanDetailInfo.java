/*
 * Bundles a bound bank card with a loan order, where the order pairs the loan content with its
 * payment item.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.bean.BankBindInfo;
import com.eldavan.mmmy.loan.bean.ProductPay;
import com.eldavan.mmmy.request.BaseBean;

public class LoanDetailInfo extends BaseBean {
    /**
     * These action strings are only declared here; nothing in this class compares against them.
     */
    public static final String ACTION_BIND_CARD = "bindCard";
    public static final String ACTION_GO_CONFIRM = "goConfirm";
    public static final String ACTION_APPLY_OTHER = "otherProduct";

    public BankBindInfo bankCard;
    public LoanOrderInfo order;

    public static class LoanOrderInfo {
        public CommonLoan content;
        public ProductPay item;
    }
}
