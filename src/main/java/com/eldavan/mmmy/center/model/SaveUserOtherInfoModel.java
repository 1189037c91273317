/*
 * Sends a provider id and a JSON object of extra user details, with the user's token, to the same
 * saveUserInfo endpoint as SaveIdCardVerifyModel. Only the map key differs: otherInfo instead of
 * idcardInfo. submit sets the fields before request(), fillParams puts them in the map, and
 * resetFields clears them.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class SaveUserOtherInfoModel extends BaseModel<BaseBean> {
    private String providerId;
    private JSONObject otherInfo;

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.saveUserInfo;
    }

    @Override
    protected void resetFields() {
        providerId = "";
        otherInfo = null;
    }

    public void submit(String providerId, JSONObject otherInfo){
        this.providerId = providerId;
        this.otherInfo = otherInfo;

        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("providerId", providerId);
        params.put("otherInfo", otherInfo);
        params.put("token", AppAdminUser.getInstance().getToken());
        return params;
    }
}
