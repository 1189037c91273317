package com.eldavan.mmmy.tools.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.io.Serializable;

/**
 * 提前还款（剩余还款）计算结果（元）：总期数、已还期数、还款总额、总利息、贷款金额，以及截至最后一次
 * 还款时已还的本息合计、利息、本金。
 */
public class RefundInfo extends BaseBean implements Serializable {
    public String stage;
    public String loanMonth;
    public String totalPrice;
    public String totalInterest;
    public String loanAmount;
    public LastMonthInfo lastMonthInfo;

    public static class LastMonthInfo implements Serializable {
        public String mouthDate;
        public String totalRepayAmt;
        public String totalRepayInterest;
        public String totalRepayPrice;
    }
}
