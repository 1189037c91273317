/*
 * Holds a fixed set of string values, one per named term, each reached through its own getter and
 * setter pair. The Chinese comments above many fields give the term a value belongs to, such as
 * repayment, bill, fee or overdue labels. Nothing is computed or checked, and no method reads any
 * field but its own, so every pair works alone and changing one value never affects another.
 */
package com.eldavan.mmmy.application.bean;

public class KeywordBean {

    /**
     * Every field starts as null and stays null until its setter, or whatever fills this object,
     * gives it a value; the class sets no defaults.
     */
    private String loan;
    private String quota;
    private String arrivalAccount;
    private String moreDownload;
    private String oneApply;

    //借款
    private String byLoan;
    /**
     * Like loan and quota above, these fields carry no comment of their own, so only the code that
     * fills them shows what each holds.
     */
    private String borrowMoney;
    private String useMoney;
    private String putMoney;
    //待出借
    private String lend;
    //还款
    private String repayment;
    //待回收
    private String receivables;
    //账单
    private String bill;
    //待成交
    private String pending;
    //已成交
    private String already;
    /**
     * A separate field from netLoan below; the two are stored and returned independently.
     */
    private String commercialLoan;
    //网贷
    private String netLoan;
    //滞纳金
    private String lateFee;
    //本金
    private String principal;
    //利息
    private String interest;
    //服务费
    private String serviceMoney;
    //应还
    private String should;
    //实还
    private String payment;
    //银行卡扣款
    private String cardDeduction;
    //风险金
    private String riskFee;
    //保险费
    private String insuranceFee;
    //手续费
    private String fee;
    //已结清
    private String settle;
    //逾期中
    private String overdue;

    //运营商
    private String operator_1;
    /**
     * Continues the numbered series begun by operator_1, under the same comment; the class puts no
     * limit, order or link between the six values.
     */
    private String operator_2;
    private String operator_3;
    private String operator_4;
    private String operator_5;
    private String operator_6;

    /**
     * Each getter returns its field exactly as stored, so callers must allow for null and empty
     * strings.
     */
    public String getLoan() {
        return loan;
    }

    /**
     * Each setter stores its argument as given, with no trimming, null check or validation, and
     * replaces any earlier value.
     */
    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getArrivalAccount() {
        return arrivalAccount;
    }

    public void setArrivalAccount(String arrivalAccount) {
        this.arrivalAccount = arrivalAccount;
    }

    public String getMoreDownload() {
        return moreDownload;
    }

    public void setMoreDownload(String moreDownload) {
        this.moreDownload = moreDownload;
    }

    public String getOneApply() {
        return oneApply;
    }

    public void setOneApply(String oneApply) {
        this.oneApply = oneApply;
    }

    public String getByLoan() {
        return byLoan;
    }

    public void setByLoan(String byLoan) {
        this.byLoan = byLoan;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getPutMoney() {
        return putMoney;
    }

    public void setPutMoney(String putMoney) {
        this.putMoney = putMoney;
    }

    public String getLend() {
        return lend;
    }

    public void setLend(String lend) {
        this.lend = lend;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getReceivables() {
        return receivables;
    }

    public void setReceivables(String receivables) {
        this.receivables = receivables;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getAlready() {
        return already;
    }

    public void setAlready(String already) {
        this.already = already;
    }

    public String getCommercialLoan() {
        return commercialLoan;
    }

    public void setCommercialLoan(String commercialLoan) {
        this.commercialLoan = commercialLoan;
    }

    public String getNetLoan() {
        return netLoan;
    }

    public void setNetLoan(String netLoan) {
        this.netLoan = netLoan;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getShould() {
        return should;
    }

    public void setShould(String should) {
        this.should = should;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCardDeduction() {
        return cardDeduction;
    }

    public void setCardDeduction(String cardDeduction) {
        this.cardDeduction = cardDeduction;
    }

    public String getRiskFee() {
        return riskFee;
    }

    public void setRiskFee(String riskFee) {
        this.riskFee = riskFee;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSettle() {
        return settle;
    }

    public void setSettle(String settle) {
        this.settle = settle;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * The six operator accessors differ only in the suffix; a caller picking one by number must
     * map the number to the method name itself.
     */
    public String getOperator_1() {
        return operator_1;
    }

    public void setOperator_1(String operator_1) {
        this.operator_1 = operator_1;
    }

    public String getOperator_2() {
        return operator_2;
    }

    public void setOperator_2(String operator_2) {
        this.operator_2 = operator_2;
    }

    public String getOperator_3() {
        return operator_3;
    }

    public void setOperator_3(String operator_3) {
        this.operator_3 = operator_3;
    }

    public String getOperator_4() {
        return operator_4;
    }

    public void setOperator_4(String operator_4) {
        this.operator_4 = operator_4;
    }

    public String getOperator_5() {
        return operator_5;
    }

    public void setOperator_5(String operator_5) {
        this.operator_5 = operator_5;
    }

    public String getOperator_6() {
        return operator_6;
    }

    /**
     * Last accessor pair; adding a new term means adding a field plus its own getter and setter in
     * the same plain style.
     */
    public void setOperator_6(String operator_6) {
        this.operator_6 = operator_6;
    }
}
