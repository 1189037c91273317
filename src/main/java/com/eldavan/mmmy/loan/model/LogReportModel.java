/*
 * Reports a product operation log to the saveOperateLog endpoint through one shared instance.
 * setProductId stores the product and sends a request whose operateType is always the string 20.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class LogReportModel extends BaseModel<BaseBean> {
    private String productId;

    private LogReportModel() {
    }

    public static LogReportModel getInstance() {
        return Holder.instance;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.saveOperateLog;
    }

    @Override
    protected void resetFields() {
        productId = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("operateType", "20");
        params.put("productId", productId);
        return params;
    }


    /**
     * Holder idiom: the JVM creates the single instance when Holder is first initialized, on the
     * first getInstance call, and class initialization is thread-safe.
     */
    public static class Holder {
        private static LogReportModel instance = new LogReportModel();
    }
}
