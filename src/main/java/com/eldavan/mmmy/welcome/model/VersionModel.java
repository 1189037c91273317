/*
 * Requests version information as ShowVersionInfo from the memberShowVersion endpoint and sends no
 * extra parameters.
 */
package com.eldavan.mmmy.welcome.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.welcome.bean.ShowVersionInfo;

public class VersionModel extends BaseModel<ShowVersionInfo> {

    /**
     * Only delegates to BaseModel.request() and adds no behaviour.
     */
    @Override
    public void request() {
        super.request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.memberShowVersion;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> reqParams) {
        return reqParams;
    }

    /**
     * Left empty because this model keeps no fields of its own to clear.
     */
    @Override
    protected void resetFields() {

    }
}
