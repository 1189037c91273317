/*
 * Uploads a base64-encoded string to the upload endpoint. upload stores the content and then calls
 * request(). fillParams adds the current token, a fixed osType and a fixed filePath, so every
 * upload made through this model names the same path whatever its content.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class UploadModel extends BaseModel<BaseBean> {
    private String base64Content;
    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.upload;
    }

    @Override
    protected void resetFields() {
        base64Content = "";
    }

    public void upload(String content){
        this.base64Content = content;
        request();
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("token", AppAdminUser.getInstance().getToken());
        params.put("osType", "xqdc");
        params.put("base64Content", base64Content);
        params.put("filePath","/memberId/ocr/side");
        return params;
    }
}
