/*
 * Loads one order's details from riskOrderQuery. loadDetail stores the order number and calls
 * request, and fillParams sends that number along with the current member's id.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;
import com.eldavan.mmmy.request.BaseModel;

public class OrderDetailModel extends BaseModel<MyOtherOrderInfo> {
    private String tradeOrderNo;

    /**
     * 加载订单详情
     */
    public void loadDetail(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskOrderQuery;
    }

    @Override
    protected void resetFields() {
        tradeOrderNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        // The member id is read from the AppAdminUser singleton each time the params are built and
        // is not kept in the model.
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        return params;
    }
}
