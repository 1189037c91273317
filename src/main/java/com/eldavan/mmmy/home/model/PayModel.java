/*
 * Submits a payment for a credit or operator evaluation, in plain or shared form, to the riskPay
 * endpoint. Each submit method copies the amount and the PayParams identity fields into model
 * fields, picks queryType and bankCode from isShare, and sends with a PayResponse that remembers
 * isShare. fillParams then builds the request from those fields and adds a fresh voucher number,
 * plus a password when one is present.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.PayInfo;
import com.eldavan.mmmy.home.bean.PayParams;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

import java.util.UUID;

public class PayModel extends BaseModel<PayInfo> {
    private String bankCode;
    private String queryType;
    private String tradeAmount;
    private String trueName;
    private String idCard;
    private String mobile;
    private String password;

    /**
     * 提交信用评估/信用共享支付
     *
     * @param amount  支付金额
     * @param params  支付信息
     * @param isShare 是否是共享支付
     */
    public void submitCreditPay(String amount, PayParams params, boolean isShare) {
        // isShare picks both values together: true gives "credit_share" with "WX", and false gives
        // "credit_evaluation" with "ALIPAYAPP".
        queryType = isShare ? "credit_share" : "credit_evaluation";
        bankCode = isShare ? "WX" : "ALIPAYAPP";
        tradeAmount = amount;
        trueName = params.name;
        idCard = params.identify;
        mobile = params.phone;
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new PayResponse(isShare));
        sendRequest(builder);
    }

    /**
     * 提交运营商评估/运营商共享支付
     *
     * @param amount  支付金额
     * @param params  支付信息
     * @param isShare 是否是共享支付
     */
    public void submitOperatorPay(String amount, PayParams params, boolean isShare) {
        queryType = isShare ? "operator_share" : "operator_evaluation";
        bankCode = isShare ? "WX" : "ALIPAYAPP";
        tradeAmount = amount;
        trueName = params.name;
        idCard = params.identify;
        mobile = params.phone;
        // Of the two submit methods, only the operator path copies a password from params.
        password = params.password;
        XyRequest.Builder builder = newBuilder();
        builder.setCallback(new PayResponse(isShare));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskPay;
    }

    @Override
    protected void resetFields() {
        // Clears every request field to an empty string, so pwd is left out of params built
        // afterwards.
        bankCode = "";
        queryType = "";
        tradeAmount = "";
        trueName = "";
        idCard = "";
        mobile = "";
        password = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("bankCode", bankCode);
        params.put("queryType", queryType);
        // A new random UUID is made on every fillParams call, so each submission carries a
        // different voucher number.
        params.put("voucherNo", UUID.randomUUID().toString());
        params.put("tradeAmt", tradeAmount);
        params.put("trueName", trueName);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        // pwd is sent only when password is neither null nor empty, since TextUtils.isEmpty treats
        // the two alike.
        if (!TextUtils.isEmpty(password)) {
            params.put("pwd", password);
        }
        return params;
    }

    private class PayResponse extends ResponseCallback<PayInfo> {

        /**
         * The share flag travels with the callback and not the model, so each result is tagged
         * with the isShare of the call that sent it.
         */
        private PayResponse(boolean flag) {
            this.shareFlag = flag;
        }

        @Override
        public void onSuccess(int taskId, PayInfo data) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, data);
            updateInfo.flag = shareFlag;
            dispatchUpdate(updateInfo);
        }

        @Override
        public void onFailure(int taskId, String statusCode, String errorMsg) {
            UpdateInfo updateInfo = new UpdateInfo(taskId, statusCode, errorMsg);
            updateInfo.flag = shareFlag;
            dispatchUpdate(updateInfo);
        }

        private boolean shareFlag;
    }
}
