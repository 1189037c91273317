/*
 * Describes a repayment plan for one order: totals, period counts and two lists of per-period
 * items, one still to pay and one already paid. Both the outer class and PayItem are Serializable,
 * so a whole plan with its items can go through Java serialization. finishPeriod counts the
 * periods done out of totalPeriod; for example, 2 of 6 leaves four, but nothing here ties these
 * counts to the sizes of the lists.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付计划
 */
public class PayPlanInfo extends BaseBean implements Serializable {
    /**
     * PayItem.status is an int meant to hold one of these codes, from -1 for no bill to 3 for
     * overdue; nothing here checks that it does.
     */
    public static final int STATUS_NO_BILL = -1;
    public static final int STATUS_WAIT_PAY = 0;
    public static final int STATUS_ALREADY_PAY = 1;
    public static final int STATUS_PAYING = 2;
    public static final int STATUS_OVERDUE = 3;

    /**
     * Amounts, fees and dates are stored as strings, so any arithmetic or date comparison needs
     * parsing by the caller.
     */
    public static class PayItem implements Serializable {
        // 支付id
        public String tradeOrderNo;
        // 支付期数
        public int periodNo;
        // 当前状态
        public int status;
        // 状态文字描述
        public String statusDesc;
        // 本金
        public String principle;
        // 服务费
        public String serviceFee;
        // 总计
        public String totalAmount;
        // 分期费用
        public String periodFeeDesc;
        // 应还款日期
        public String dueTime;
        // 提前还款日期
        public String canPayTime;
        // 已还款金额
        public String alreadyPaid;
        // 完成还款日期
        public String finishPayTime;
        // 放款时间
        public String loanTime;
        // 逾期天数
        public String overdueDay;
        // 利息
        public String interest;
        // 逾期金额
        public String overdueFee;
        // 还款方式
        public String payType;

    }

    // 总期数
    public int totalPeriod;
    // 已完成期数
    public int finishPeriod;
    // 服务费
    public String totalSvcFee;
    // 待还款
    public String receivedAmount;
    // 已还款
    public String alreadyPaid;
    // 总金额
    public String totalAmount;
    // 对应订单id
    public String tradeOrderNo;
    // 待还款计划
    public List<PayItem> plans;
    // 还款成功计划
    public List<PayItem> finishPlans;
}
