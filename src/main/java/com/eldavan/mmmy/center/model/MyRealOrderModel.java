/*
 * Queries the user's orders from the orderQuery endpoint into MyRealOrderInfo and adds no
 * parameters of its own. request() only delegates to the base class, and resetFields has no fields
 * to clear.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.MyRealOrderInfo;
import com.eldavan.mmmy.request.BaseModel;

public class MyRealOrderModel extends BaseModel<MyRealOrderInfo> {

    @Override
    public void request() {
        super.request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.orderQuery;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        return params;
    }

    @Override
    protected void resetFields() {

    }
}
