/*
 * Fetches one product by id for a given amount and term. requestProduct stores the source order,
 * product and loan terms, then starts the inherited request to productById. fillParams sends them
 * together with the current member id.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.request.BaseModel;

public class ProductModel extends BaseModel<ProductInfo> {
    private String secondTradeOrderNo;
    private String productId;
    private String amount;
    private String term;
    private String termType;

    /**
     * The first argument is stored here and sent under the parameter name srcTradeOrderNo.
     */
    public void requestProduct(String secondTradeOrderNo, String productId, String amount, String term, String termType) {
        this.secondTradeOrderNo = secondTradeOrderNo;
        this.productId = productId;
        this.amount = amount;
        this.term = term;
        this.termType = termType;

        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.productById;
    }

    @Override
    protected void resetFields() {
        secondTradeOrderNo = "";
        productId = "";
        amount = "";
        term = "";
        termType = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("productId", productId);
        params.put("amount", amount);
        params.put("term", term);
        params.put("termType", termType);
        // The member id is read from the AppAdminUser singleton each time the parameters are
        // built, not kept in a field, so it reflects the user at send time.
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        params.put("srcTradeOrderNo", secondTradeOrderNo);
        return params;
    }
}
