/*
 * Applies for repayment of an order through repayApply, with a BaseBean result. repay and
 * repayWithCode both set the order number, the repay type and a one-element period list. repay
 * sends through a builder with an explicit request id, while repayWithCode stores a verification
 * code and calls request().
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

import java.util.ArrayList;
import java.util.List;

public class RepayModel extends BaseModel<BaseBean> {

    private String tradeOrderNo;
    private String repayType;
    /**
     * Each repay call builds a fresh one-element list, for example holding just "3", which is sent
     * as a list under repayPeriods. resetFields sets it to null.
     */
    private List<String> repayPeriods;
    private String verifyCode;

    /**
     * Repays one period, using request id 0 for a refresh and 1 otherwise. A code from an earlier
     * repayWithCode call is cleared, so the server sends a new one.
     */
    public void repay(String tradeOrderNo, String repayType, String repayPeriod, boolean isRefresh) {
        this.tradeOrderNo = tradeOrderNo;
        this.repayType = repayType;
        this.repayPeriods = new ArrayList<>();
        this.repayPeriods.add(repayPeriod);
        verifyCode = null;
        XyRequest.Builder builder = newBuilder();
        builder.setRequestId(isRefresh ? 0 : 1);
        sendRequest(builder);
    }

    public void repayWithCode(String tradeOrderNo, String repayType, String repayPeriod, String code) {
        this.tradeOrderNo = tradeOrderNo;
        this.repayType = repayType;
        this.repayPeriods = new ArrayList<>();
        this.repayPeriods.add(repayPeriod);
        verifyCode = code;
        request();
    }


    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.repayApply;
    }

    @Override
    protected void resetFields() {
        tradeOrderNo = "";
        repayType = "";
        repayPeriods = null;
        verifyCode = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("repayType", repayType);
        params.put("repayPeriods", repayPeriods);
        // verifyCode is added only when non-empty. repay sets it to null and resetFields sets it
        // to an empty string, and in both cases the key is left out.
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verifyCode", verifyCode);
        }

        return params;
    }
}
