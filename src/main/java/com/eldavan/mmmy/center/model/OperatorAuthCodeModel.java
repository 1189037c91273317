/*
 * Calls operatorVerifyAdvance with no extra parameters and a BaseBean result. request() only
 * delegates to the base class, and there is no state to reset.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class OperatorAuthCodeModel extends BaseModel<BaseBean> {
    @Override
    public void request() {
        super.request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.operatorVerifyAdvance;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        return params;
    }

    @Override
    protected void resetFields() {

    }
}
