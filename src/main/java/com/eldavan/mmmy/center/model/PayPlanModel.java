/*
 * Fetches the repayment plan of one trade order into PayPlanInfo. load stores the order number and
 * calls request(). fillParams sends it as tradeOrderNo, and resetFields clears it to an empty
 * string.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.PayPlanInfo;
import com.eldavan.mmmy.request.BaseModel;

public class PayPlanModel extends BaseModel<PayPlanInfo> {

    private String tradeOrderNo;

    public void load(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.repayPlan;
    }

    @Override
    protected void resetFields() {
        this.tradeOrderNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        return params;
    }
}
