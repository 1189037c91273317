/*
 * Requests home-screen logo data from the queryLayout endpoint, choosing main-product or ad icons
 * through one shared type field. Each loader sets that field, attaches an ImgResponse tagged 1 for
 * main or 2 for ad, and sends the builder. fillParams turns the field into the "type" parameter.
 * Success and failure are both passed to dispatchUpdate with the tag attached.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.HomePicInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class HomeImgModel extends BaseModel<HomePicInfo> {
    /**
     * Both loaders share this field and the last call overwrites it, so each loader sets it before
     * sending its builder.
     */
    private String productLogoType;

    /**
     * 加载首页主产品图标
     */
    public void loadMainLogo() {
        productLogoType = "MAIN_PRODUCT_LOGO_ICON";
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new ImgResponse(1));
        sendRequest(builder);
    }

    /**
     * 加载首页广告位图标
     */
    public void loadAdLogo() {
        productLogoType = "AD_PRODUCT_LOGO_ICON";
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new ImgResponse(2));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.queryLayout;
    }

    @Override
    protected void resetFields() {
        productLogoType = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("type", productLogoType);
        params.put("operSource", "xqdc");
        return params;
    }

    private class ImgResponse extends ResponseCallback<HomePicInfo> {
        /**
         * The tag is copied when the callback is built, so the reply keeps the right tag even if a
         * later load has since overwritten productLogoType.
         */
        private int imgType;

        private ImgResponse(int flag) {
            this.imgType = flag;
        }

        @Override
        public void onSuccess(int taskId, HomePicInfo data) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, data);
            updateInfo.imgType = imgType;
            dispatchUpdate(updateInfo);
        }

        @Override
        public void onFailure(int taskId, String statusCode, String errorMsg) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, statusCode, errorMsg);
            updateInfo.imgType = imgType;
            dispatchUpdate(updateInfo);
        }
    }
}
