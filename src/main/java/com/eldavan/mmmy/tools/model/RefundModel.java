package com.eldavan.mmmy.tools.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.RefundInfo;

/**
 * 剩余还款计算（loanHouseRemain），在服务端计算：贷款种类（1 商贷、2 公积金）、还款方式、金额（万）、
 * 利率（%）、年限、第一次与最后一次还款日期（yyyy-MM-dd）。
 */
public class RefundModel extends BaseModel<RefundInfo> {
    private String loanType;
    private String refundType;
    private String loanAmount;
    private String interest;
    private String year;
    private String firstDate;
    private String lastDate;

    public void requestPublicFundRefund(String refundType, String amount, String rate, String years, String firstDate, String lastDate) {
        send("2", refundType, amount, rate, years, firstDate, lastDate);
    }

    public void requestCommercialRefund(String refundType, String amount, String rate, String years, String firstDate, String lastDate) {
        send("1", refundType, amount, rate, years, firstDate, lastDate);
    }

    private void send(String loanType, String refundType, String amount, String rate, String years, String firstDate, String lastDate) {
        this.loanType = loanType;
        this.refundType = refundType;
        this.loanAmount = amount;
        this.interest = rate;
        this.year = years;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.loanHouseRemain;
    }

    @Override
    protected void resetFields() {
        loanType = "";
        refundType = "";
        loanAmount = "";
        interest = "";
        year = "";
        firstDate = "";
        lastDate = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("loanType", loanType);
        params.put("refundType", refundType);
        params.put("loanAmt", Utils.formatWan(loanAmount));
        params.put("interest", interest);
        params.put("year", year);
        params.put("firstDate", firstDate);
        params.put("lastDate", lastDate);
        return params;
    }
}
