/*
 * Confirms an advance for an order with an SMS code through the riskAdvance endpoint.
 * confirmAdvance stores the order number and code for fillParams, then sends with an
 * AdvanceResponse holding its own copy of the order number. That copy is put on the dispatched
 * update for both success and failure.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class RiskAdvanceModel extends BaseModel<BaseBean> {
    private String tradeOrderNo;
    private String smsCode;

    /**
     * 确认垫资
     */
    public void confirmAdvance(String orderNo, String code) {
        tradeOrderNo = orderNo;
        smsCode = code;
        XyRequest.Builder builder = newBuilder();
        // Passing orderNo to the callback keeps the result tied to this order even if another
        // confirmAdvance overwrites tradeOrderNo before the reply arrives.
        builder.setCallback(new AdvanceResponse(orderNo));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskAdvance;
    }

    @Override
    protected void resetFields() {
        tradeOrderNo = "";
        smsCode = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("smsCode", smsCode);
        return params;
    }

    private class AdvanceResponse extends ResponseCallback<BaseBean> {
        /**
         * This is separate from the outer tradeOrderNo and stays fixed for the request that
         * created the callback.
         */
        private String tradeOrderNo;

        private AdvanceResponse(String orderNo) {
            this.tradeOrderNo = orderNo;
        }

        @Override
        public void onSuccess(int taskId, BaseBean data) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, data);
            updateInfo.tradeOrderNo = tradeOrderNo;
            dispatchUpdate(updateInfo);
        }

        @Override
        public void onFailure(int taskId, String statusCode, String errorMsg) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, statusCode, errorMsg);
            updateInfo.tradeOrderNo = tradeOrderNo;
            dispatchUpdate(updateInfo);
        }
    }
}
