/*
 * Fetches the detail of one loan order from the orderOne endpoint, sending the trade order number
 * as the only parameter.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.LoanDetailInfo;
import com.eldavan.mmmy.request.BaseModel;

public class LoanOrderDetailModel extends BaseModel<LoanDetailInfo> {
    private String tradeOrderNo;

    /**
     * Storing the number and requesting at once ensures fillParams sends this order's number.
     */
    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.orderOne;
    }

    @Override
    protected void resetFields() {
        tradeOrderNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        return params;
    }
}
