/*
 * Requests a face-verification biz token, parsed into BizTokenBean, for a given name and id card
 * number. load stores both and calls request(). fillParams adds them together with the current
 * user's token from AppAdminUser and a fixed osType value.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.BizTokenBean;
import com.eldavan.mmmy.request.BaseModel;

public class FaceBizTokenModel extends BaseModel<BizTokenBean> {

    private String idcardName;
    private String idcardNumber;

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.faceBizToken;
    }

    public void load(String idcardName, String idcardNumber) {
        this.idcardName = idcardName;
        this.idcardNumber = idcardNumber;
        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("token", AppAdminUser.getInstance().getToken());
        params.put("osType", "xqdc");
        params.put("idcardName", idcardName);
        params.put("idcardNumber", idcardNumber);

        return params;
    }

    /**
     * Nothing is cleared here, so the last name and number stay in the fields between requests.
     */
    @Override
    protected void resetFields() {

    }
}
