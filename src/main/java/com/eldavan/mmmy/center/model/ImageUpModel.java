/*
 * Uploads one file to the upload endpoint and parses the reply into ImageUpResult.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.ImageUpResult;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

import java.io.File;

public class ImageUpModel extends BaseModel<ImageUpResult> {

    public void upload(File file) {
        // Unlike the load methods of the other models, upload builds the request itself: request
        // type 104, the given file and a timeout of 25. It then hands the builder to sendRequest.
        XyRequest.Builder builder = newBuilder();
        builder.setRequestType(104);
        builder.setFile(file);
        builder.setTimeout(25L);
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.upload;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        // Only the user's token and the fixed osType go into the parameters, and the file is set
        // on the builder.
        params.put("token", AppAdminUser.getInstance().getToken());
        params.put("osType", "xqdc");
        return params;
    }

    @Override
    protected void resetFields() {

    }
}
