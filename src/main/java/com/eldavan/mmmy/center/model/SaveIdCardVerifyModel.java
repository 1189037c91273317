/*
 * Sends a provider id and an id-card JSON object, together with the signed-in user's token, to the
 * saveUserInfo endpoint. submit stores both values in fields and then calls request(). fillParams
 * copies those fields and the token into the parameter map, and resetFields sets them back to an
 * empty id and a null object.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class SaveIdCardVerifyModel extends BaseModel<BaseBean> {
    private String providerId;
    private JSONObject idcardInfo;
    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.saveUserInfo;
    }

    @Override
    protected void resetFields() {
        providerId = "";
        idcardInfo = null;
    }

    public void submit(String providerId, JSONObject idcardInfo){
        this.providerId = providerId;
        this.idcardInfo = idcardInfo;
        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("providerId", providerId);
        params.put("idcardInfo", idcardInfo);
        // The token is read when the map is filled, so it is whatever AppAdminUser holds at that
        // moment.
        params.put("token", AppAdminUser.getInstance().getToken());
        return params;
    }
}
