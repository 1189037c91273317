/*
 * Fetches the home page data from the index endpoint with no extra parameters: request only
 * delegates to the base, resetFields has nothing to clear, and fillParams returns the map
 * unchanged.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.request.BaseModel;

public class HomeModel extends BaseModel<HomeInfo> {
    @Override
    public void request() {
        super.request();
    }


    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.index;
    }

    @Override
    protected void resetFields() {

    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        return params;
    }
}
