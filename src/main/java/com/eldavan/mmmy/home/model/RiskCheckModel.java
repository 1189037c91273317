/*
 * Queries the payment status after a credit or operator evaluation at riskCheck. The two check
 * methods differ only in queryType, which fillParams sends with the current member id. The two
 * boolean flags are never sent to the server. CheckResponse holds them and copies flagOne into
 * UpdateInfo.flag and flagTwo into UpdateInfo.flagTwo on both success and failure, so the caller
 * gets back the context it passed in.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.CheckPayInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class RiskCheckModel extends BaseModel<CheckPayInfo> {
    /**
     * Both check methods share this field, so fillParams reads the value set by the latest call.
     */
    private String queryType;

    /**
     * 查询互金评估后的支付情况
     */
    public void checkCredit(boolean flagOne, boolean flagTwo) {
        queryType = "credit_evaluation";
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new CheckResponse(flagOne, flagTwo));
        sendRequest(builder);
    }

    /**
     * 查询运营商评估后的支付情况
     */
    public void checkOperator(boolean flagOne, boolean flagTwo) {
        queryType = "operator_evaluation";
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new CheckResponse(flagOne, flagTwo));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskCheck;
    }

    @Override
    protected void resetFields() {
        queryType = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("queryType", queryType);
        // memberId comes from the AppAdminUser singleton when the params are built.
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        return params;
    }

    private class CheckResponse extends ResponseCallback<CheckPayInfo> {
        private boolean flagOne;
        private boolean flagTwo;

        /**
         * Example: checkOperator(true, false) yields an update with flag true and flagTwo false,
         * whatever the server returns.
         */
        private CheckResponse(boolean flagOne, boolean flagTwo) {
            this.flagOne = flagOne;
            this.flagTwo = flagTwo;
        }

        @Override
        public void onSuccess(int taskId, CheckPayInfo data) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, data);
            updateInfo.flag = flagOne;
            updateInfo.flagTwo = flagTwo;
            dispatchUpdate(updateInfo);
        }

        @Override
        public void onFailure(int taskId, String statusCode, String errorMsg) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, statusCode, errorMsg);
            updateInfo.flag = flagOne;
            updateInfo.flagTwo = flagTwo;
            dispatchUpdate(updateInfo);
        }
    }
}
