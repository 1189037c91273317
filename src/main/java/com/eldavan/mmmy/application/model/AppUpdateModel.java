/*
 * Requests the app's version information from the queryAppVersions endpoint through BaseModel,
 * adding the logged-in user's app type to the request parameters.
 */
package com.eldavan.mmmy.application.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.application.bean.AppUpdateInfo;
import com.eldavan.mmmy.request.BaseModel;

/**
 * 获取APP版本信息
 */
public class AppUpdateModel extends BaseModel<AppUpdateInfo> {
    @Override
    public void request() {
        super.request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.queryAppVersions;
    }

    @Override
    protected void resetFields() {

    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> mParams) {
        // The same map is filled and returned, so BaseModel keeps its other entries.
        mParams.put("appType", AppAdminUser.getInstance().getAppType());
        return mParams;
    }
}
