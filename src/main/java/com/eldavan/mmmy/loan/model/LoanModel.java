/*
 * Requests the loan index from the litemIndex endpoint with no parameters of its own, so
 * resetFields has nothing to clear and fillParams returns the map unchanged.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.LoanInfo;
import com.eldavan.mmmy.request.BaseModel;

public class LoanModel extends BaseModel<LoanInfo> {
    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.litemIndex;
    }

    @Override
    protected void resetFields() {
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        return params;
    }

    @Override
    public void request() {
        super.request();
    }
}
