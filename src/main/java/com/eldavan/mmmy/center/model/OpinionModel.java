/*
 * Submits a question text to the createAnswer endpoint, with a BaseBean result. load stores the
 * text and calls request(). fillParams sends it with a fixed operator value, and resetFields
 * empties it.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class OpinionModel extends BaseModel<BaseBean> {
    private String question;

    public void load(String question) {
        this.question = question;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.createAnswer;
    }

    @Override
    protected void resetFields() {
        question = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("question", question);
        params.put("operator", "1000086");
        return params;
    }
}
