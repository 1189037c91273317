/*
 * Sends the user's real name and id number to the member-info modify endpoint, with BaseBean as
 * the result type. load stores both values and then calls request(). fillParams puts them into the
 * parameters as trueName and idNo, and resetFields clears them to empty strings.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class AutonymModel extends BaseModel<BaseBean> {

    private String trueName;
    private String idNo;

    public void load(String trueName, String idNo) {
        this.trueName = trueName;
        this.idNo = idNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.memberInfoModify;
    }

    @Override
    protected void resetFields() {
        trueName = "";
        idNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("trueName", trueName);
        params.put("idNo", idNo);
        return params;
    }
}
