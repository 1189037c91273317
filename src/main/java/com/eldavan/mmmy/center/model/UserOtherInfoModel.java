/*
 * Loads the other-info form configuration for a product as a UserOtherConfig. loadOtherInfo stores
 * the product id before calling request(). fillParams adds the token, a fixed osType and version,
 * and empty reqTime and sign strings.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.UserOtherConfig;
import com.eldavan.mmmy.request.BaseModel;

public class UserOtherInfoModel extends BaseModel<UserOtherConfig> {
    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.userInfoConfig;
    }

    private String productId;

    /**
     * Nothing is cleared here, so productId keeps the last value passed to loadOtherInfo.
     */
    @Override
    protected void resetFields() {

    }

    public void loadOtherInfo(String productId) {
        this.productId = productId;
        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("productId", productId);
        params.put("token", AppAdminUser.getInstance().getToken());
        params.put("osType", "xqdc");
        params.put("version", "1.0");
        params.put("reqTime", "");
        params.put("sign", "");
        return params;
    }
}
