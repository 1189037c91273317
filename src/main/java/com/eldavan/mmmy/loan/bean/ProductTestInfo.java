/*
 * Response bean for a loan-amount trial calculation. Content holds the fee and repayment totals
 * and the repayment schedule, given as a list of PlanItem entries.
 */
package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

/**
 * description:产品信息 金额试算之后的返回
 */
public class ProductTestInfo extends BaseBean {
    // 试算结果
    public Content item;

    /**
     * One row of the repayment schedule, keyed by its period number.
     */
    public static class PlanItem {
        /** 期数 */
        public int periodNo;
        /** 还款日期 */
        public String canPayTime;
        /** 还款总额 */
        public String totalAmount;
        /** 每期费用 */
        public String periodFeeDesc;
        public String repayAmt;
    }

    public static class Content {
        public String interestFee;
        public String serviceFee;
        public String repayAmt;
        public String receiveAmt;
        public List<PlanItem> plans;
        public String serviceFeeDesc;
        public String interestService;
    }
}
