/*
 * Sends a deposit calculation request. requestDeposit stores the amount, month count and interest
 * rate, then starts the base request. fillParams turns those fields into the "amt", "mouth" and
 * "interest" parameters, and passes the amount through Utils.formatWan first.
 */
package com.eldavan.mmmy.tools.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.DepositInfo;

public class DepositModel extends BaseModel<DepositInfo> {
    private String loanAmount;
    private String months;
    private String interestRate;

    public void requestDeposit(String loanAmount, String months, String interestRate) {
        this.loanAmount = loanAmount;
        this.months = months;
        this.interestRate = interestRate;
        // The fields must be set before request(), since they are the only inputs fillParams
        // reads.
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.saveMoney;
    }

    @Override
    protected void resetFields() {
        loanAmount = "";
        months = "";
        interestRate = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("amt", Utils.formatWan(loanAmount));
        params.put("mouth", months);
        params.put("interest", interestRate);
        return params;
    }
}
