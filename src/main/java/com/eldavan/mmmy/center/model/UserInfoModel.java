/*
 * Requests member info for a provider id and expects the reply as a UserInfo. loadDefaultUserInfo
 * is requestUserInfo called with the fixed id "xqdc". Only providerId is sent, with no token, and
 * resetFields empties it.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.request.BaseModel;

public class UserInfoModel extends BaseModel<UserInfo>{
    private String providerId;

    public void loadDefaultUserInfo(){
        requestUserInfo("xqdc");
    }

    public void requestUserInfo(String providerId){
        this.providerId = providerId;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.memberInfo;
    }

    @Override
    protected void resetFields() {
        providerId = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("providerId", providerId);
        return params;
    }
}
