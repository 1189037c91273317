/*
 * Submits an id card side and a file path for recognition, with the result parsed into
 * IdCardOcrResult. load stores side and filePath and then calls request(). fillParams sends them
 * with the user's token and the fixed osType, and resetFields clears both to empty strings.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.IdCardOcrResult;
import com.eldavan.mmmy.request.BaseModel;

public class IdCardOcrModel extends BaseModel<IdCardOcrResult> {

    private String side;
    private String filePath;

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.faceReq;
    }

    @Override
    protected void resetFields() {
        this.side = "";
        this.filePath = "";
    }

    public void load(String side, String filePath) {
        this.side = side;
        this.filePath = filePath;
        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("side", side);
        params.put("filePath", filePath);
        params.put("token", AppAdminUser.getInstance().getToken());
        params.put("osType", "xqdc");

        return params;
    }
}
