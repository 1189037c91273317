package com.eldavan.mmmy.bill.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

/**
 * 新建一条账单（createMemberBill）：名称、还款日、总期数、当前期数、每期金额、账单类型与机构。
 */
public class CreateBillModel extends BaseModel<BaseBean> {
    private String billName;
    private String billDay;
    private String totalPeriod;
    private String currPeriod;
    private String amountPeriod;
    private String billType;
    private String channelCode;

    public void createBill(String billName, String billDay, String totalPeriod, String currPeriod,
                           String amountPeriod, String billType, String channelCode) {
        this.billName = billName;
        this.billDay = billDay;
        this.totalPeriod = totalPeriod;
        this.currPeriod = currPeriod;
        this.amountPeriod = amountPeriod;
        this.billType = billType;
        this.channelCode = channelCode;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.createMemberBill;
    }

    @Override
    protected void resetFields() {
        billName = "";
        billDay = "";
        totalPeriod = "";
        currPeriod = "";
        amountPeriod = "";
        billType = "";
        channelCode = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        params.put("billName", billName);
        params.put("billDay", billDay);
        params.put("totalPeriod", totalPeriod);
        params.put("currPeriod", currPeriod);
        params.put("amountPeriod", amountPeriod);
        params.put("billType", billType);
        params.put("channelCode", channelCode);
        return params;
    }
}
