/*
 * Confirms a loan for a trade order. confirmLoan saves the order number, amount, term and term
 * type, then fires the inherited request to the confirm endpoint, whose fillParams copies those
 * four fields into the parameters.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class LoanConfirmModel extends BaseModel<BaseBean> {
    private String tradeOrderNo;
    private String amount;
    private String term;
    private String termType;


    /**
     * The arguments are kept in fields first because fillParams builds the parameters from the
     * fields, not from the arguments of this call.
     */
    public void confirmLoan(String tradeOrderNo, String amount, String term, String termType) {
        this.tradeOrderNo = tradeOrderNo;
        this.amount = amount;
        this.term = term;
        this.termType = termType;

        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.confirm;
    }

    @Override
    protected void resetFields() {
        tradeOrderNo = "";
        amount = "";
        term = "";
        termType = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("amount", amount);
        params.put("term", term);
        params.put("termType", termType);
        return params;
    }

}
