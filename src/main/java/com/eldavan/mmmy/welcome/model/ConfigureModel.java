/*
 * Requests configuration settings as ConfigInfo from the configSetting endpoint. Each
 * use...Channel method stores one label in both channel and operSource and then calls request().
 * fillParams copies those two fields into the request parameters.
 */
package com.eldavan.mmmy.welcome.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

public class ConfigureModel extends BaseModel<ConfigInfo> {

    private String channel;
    private String operSource;

    /**
     * Both fields are assigned before request() is called, since fillParams reads them.
     */
    public void useXqdcChannel() {
        channel = "xqdc";
        operSource = "xqdc";
        request();
    }

    public void useProviderChannel() {
        channel = "provider";
        operSource = "provider";
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.configSetting;
    }

    @Override
    protected void resetFields() {
        channel = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> reqParams) {
        reqParams.put("channel", channel);
        reqParams.put("operSource", operSource);
        return reqParams;
    }
}
