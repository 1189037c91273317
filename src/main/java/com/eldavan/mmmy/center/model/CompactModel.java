/*
 * Queries contract data for one trade order and parses it into CompactInfo. load stores the order
 * number and then calls request(). fillParams sends it as tradeOrderNo, and resetFields sets it
 * back to an empty string.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.CompactInfo;
import com.eldavan.mmmy.request.BaseModel;

public class CompactModel extends BaseModel<CompactInfo> {

    private String tradeOrderNo;

    public void load(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.contactQuery;
    }

    @Override
    protected void resetFields() {
        this.tradeOrderNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        return params;
    }
}
