/*
 * Submits a credit or operator evaluation application to riskApply. Both submit methods fill the
 * shared request fields, with queryType set to "credit_evaluation" or "operator_evaluation". They
 * send with an ApplyResponse that carries the order number back on the dispatched update.
 * fillParams adds the current member id from AppAdminUser and includes pwd only when password has
 * text.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.RiskApplyInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class RiskApplyModel extends BaseModel<RiskApplyInfo> {
    private String tradeOrderNo;
    private String queryType;
    private String trueName;
    private String idCard;
    private String mobile;
    private String password;

    /**
     * 提交信用评估申请
     */
    public void submitCreditApply(String orderNo, String name, String idNo, String phone) {
        queryType = "credit_evaluation";
        tradeOrderNo = orderNo;
        trueName = name;
        idCard = idNo;
        mobile = phone;
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new ApplyResponse(orderNo));
        sendRequest(builder);
    }

    /**
     * 提交运营商评估申请
     */
    public void submitOperatorApply(String orderNo, String name, String idNo, String phone, String psw) {
        // Of the two submit methods, only the operator one takes a password, which fillParams
        // sends as pwd.
        queryType = "operator_evaluation";
        tradeOrderNo = orderNo;
        trueName = name;
        idCard = idNo;
        mobile = phone;
        password = psw;
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new ApplyResponse(orderNo));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskApply;
    }

    @Override
    protected void resetFields() {
        // Clears all fields to empty strings, and an empty password means no pwd key in params
        // built afterwards.
        queryType = "";
        tradeOrderNo = "";
        trueName = "";
        idCard = "";
        mobile = "";
        password = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        // The member id is read from the AppAdminUser singleton when the params are built; it is
        // not passed in.
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        params.put("queryType", queryType);
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("trueName", trueName);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        // Example: submitOperatorApply with psw null or "" builds no pwd key at all, only
        // memberId, queryType, tradeOrderNo, trueName, idCard and mobile.
        if (!TextUtils.isEmpty(password)) {
            params.put("pwd", password);
        }
        return params;
    }

    private class ApplyResponse extends ResponseCallback<RiskApplyInfo> {
        private String tradeOrderNo;

        /**
         * The order number is copied here at send time, so each reply names its own order and not
         * whatever tradeOrderNo holds when the reply arrives.
         */
        private ApplyResponse(String orderNo) {
            this.tradeOrderNo = orderNo;
        }

        @Override
        public void onSuccess(int taskId, RiskApplyInfo data) {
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
