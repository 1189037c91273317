/*
 * Asks the server to send an authentication code by SMS to a phone number. sendSms stores the
 * number and scene code before calling request(). fillParams sends the scene code under the key
 * bizType and adds a fixed channel value, and sends no token.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class SendSmsModel extends BaseModel<BaseBean> {
    private String phoneNo;
    private String bizType;

    public void sendSms(String phoneNo, String sceneCode) {
        this.phoneNo = phoneNo;
        this.bizType = sceneCode;
        request();
    }

    @Override
    protected void resetFields() {
        phoneNo = "";
        bizType = "";
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.sendMobileAuthCode;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("phoneNo", phoneNo);
        params.put("bizType", bizType);
        params.put("channel", "xqyp");
        return params;
    }
}
