/*
 * Sends a phone number and a verification code to the member register endpoint and parses the
 * reply into LoginInfo. load stores both values before calling request(). fillParams sends them as
 * phoneNo and verifyCode, and resetFields empties them.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.LoginInfo;
import com.eldavan.mmmy.request.BaseModel;

public class LoginModel extends BaseModel<LoginInfo> {
    private String phoneNo;
    private String verifyCode;

    public void load(String phoneNo, String verifyCode) {
        this.phoneNo = phoneNo;
        this.verifyCode = verifyCode;
        request();
    }

    @Override
    protected void resetFields() {
        phoneNo = "";
        verifyCode = "";
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.memberRegister;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("phoneNo", phoneNo);
        params.put("verifyCode", verifyCode);
        return params;
    }
}
