/*
 * Loads the result of a credit or operator evaluation for one order from riskResult. Each loader
 * sets queryType and the order number, then calls request, and fillParams sends both.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.RiskResultInfo;
import com.eldavan.mmmy.request.BaseModel;

public class RiskResultModel extends BaseModel<RiskResultInfo> {
    private String queryType;
    private String tradeOrderNo;

    /**
     * 加载信用服务结果
     */
    public void loadCreditResult(String orderNo) {
        queryType = "credit_evaluation";
        tradeOrderNo = orderNo;
        request();
    }

    /**
     * 加载运营商服务结果
     */
    public void loadOperatorResult(String orderNo) {
        // This matches the credit loader except that queryType is "operator_evaluation".
        queryType = "operator_evaluation";
        tradeOrderNo = orderNo;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskResult;
    }

    @Override
    protected void resetFields() {
        // Empties both fields, after which fillParams would send an empty tradeOrderNo and an
        // empty queryType.
        queryType = "";
        tradeOrderNo = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("queryType", queryType);
        return params;
    }
}
