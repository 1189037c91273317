/*
 * Submits a phone number and a service code to the operatorVerify endpoint, with a BaseBean
 * result. load stores both before calling request(). fillParams sends them as phoneNo and
 * serviceCode, and resetFields empties them.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class OperatorAuthModel extends BaseModel<BaseBean> {

    private String phoneNo;
    private String serviceCode;

    public void load(String phoneNo, String serviceCode) {
        this.phoneNo = phoneNo;
        this.serviceCode = serviceCode;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.operatorVerify;
    }

    @Override
    protected void resetFields() {
        phoneNo = "";
        serviceCode = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("phoneNo", phoneNo);
        params.put("serviceCode", serviceCode);
        return params;
    }
}
