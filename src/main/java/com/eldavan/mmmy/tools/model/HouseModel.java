/*
 * Requests a housing loan calculation for three loan kinds: commercial ("1"), fund ("2") and
 * combined ("3"). The kind is chosen by which request method is called. Each method stores its
 * inputs in fields, copies the same inputs into a HouseParams, and sends the request through
 * sendRequest with a HouseResponse callback instead of calling request(). fillParams builds the
 * parameters from the fields. HouseResponse attaches the HouseParams to every success or failure
 * update it dispatches, so observers can tell which inputs produced a result.
 */
package com.eldavan.mmmy.tools.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;
import com.eldavan.mmmy.tools.bean.HouseInfo;
import com.eldavan.mmmy.tools.bean.HouseParams;

public class HouseModel extends BaseModel<HouseInfo> {
    private String loanType; //贷款种类
    private String refundType; //还款种类
    private String loanAmount; //贷款金额
    private String loanInterest; //贷款利率
    private String fundAmount; //公积金贷款金额
    private String fundInterest; //公积金贷款利率
    private String year; //贷款年限

    /**
     * A fund-only loan takes only fundAmount and fundInterest, which go into the mCommonSum and
     * mCommonInterest slots of HouseParams.
     */
    public void requestFundLoan(String refundType, String fundAmount, String fundInterest, String year) {
        this.loanType = "2";
        this.refundType = refundType;
        this.fundAmount = fundAmount;
        this.fundInterest = fundInterest;
        this.year = year;

        XyRequest.Builder builder = newBuilder();


        HouseParams houseParams = new HouseParams();
        houseParams.mType = loanType;
        houseParams.mRefundType = this.refundType;
        houseParams.mCommonSum = this.fundAmount;
        houseParams.mCommonInterest = this.fundInterest;
        houseParams.mYear = this.year;

        // The callback keeps its own HouseParams, so each response carries the inputs of the call
        // that made it rather than whatever the fields hold later.
        builder.setCallback(new HouseResponse(houseParams));
        sendRequest(builder);
    }

    public void requestCommercialLoan(String refundType, String loanAmount, String loanInterest, String year) {
        this.loanType = "1";
        this.refundType = refundType;
        this.loanAmount = loanAmount;
        this.loanInterest = loanInterest;
        this.year = year;

        XyRequest.Builder builder = newBuilder();


        HouseParams houseParams = new HouseParams();
        houseParams.mType = loanType;
        houseParams.mRefundType = this.refundType;
        houseParams.mCommercialSum = this.loanAmount;
        houseParams.mCommercialInterest = this.loanInterest;
        houseParams.mYear = this.year;

        builder.setCallback(new HouseResponse(houseParams));
        sendRequest(builder);
    }

    /**
     * A combined loan fills both the commercial slots and the fund slots of HouseParams.
     */
    public void requestCombinedLoan(String refundType, String loanAmount, String loanInterest, String fundAmount, String fundInterest, String year) {
        this.loanType = "3";
        this.refundType = refundType;
        this.loanAmount = loanAmount;
        this.loanInterest = loanInterest;
        this.fundAmount = fundAmount;
        this.fundInterest = fundInterest;
        this.year = year;

        XyRequest.Builder builder = newBuilder();


        HouseParams houseParams = new HouseParams();
        houseParams.mType = loanType;
        houseParams.mRefundType = this.refundType;
        houseParams.mCommercialSum = this.loanAmount;
        houseParams.mCommercialInterest = this.loanInterest;
        houseParams.mCommonSum = this.fundAmount;
        houseParams.mCommonInterest = this.fundInterest;
        houseParams.mYear = this.year;

        builder.setCallback(new HouseResponse(houseParams));
        sendRequest(builder);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.loanHouse;
    }

    @Override
    protected void resetFields() {
        // Sets every field to an empty string, which makes the TextUtils.isEmpty checks in
        // fillParams skip the loan and fund pairs.
        loanType = "";
        refundType = "";
        loanAmount = "";
        loanInterest = "";
        fundAmount = "";
        fundInterest = "";
        year = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("loanType", loanType);
        params.put("refundType", refundType);
        // Amount and rate are sent as a pair, and only when the amount is non-empty. For example,
        // with loanAmount "" and fundAmount "50", only fundAmt and fundInterest are added
        // alongside loanType, refundType and year.
        if (!TextUtils.isEmpty(loanAmount)) {
            params.put("loanAmt", Utils.formatWan(loanAmount));
            params.put("loanInterest", loanInterest);
        }
        if (!TextUtils.isEmpty(fundAmount)) {
            params.put("fundAmt", Utils.formatWan(fundAmount));
            params.put("fundInterest", fundInterest);
        }
        params.put("year", year);
        return params;
    }


    /**
     * Turns both outcomes into UpdateInfo objects with extra set to the stored HouseParams, then
     * dispatches them through the outer model's dispatchUpdate.
     */
    private class HouseResponse extends ResponseCallback<HouseInfo> {
        private HouseParams params;

        private HouseResponse(HouseParams params) {
            this.params = params;
        }

        @Override
        public void onSuccess(int statusCode, HouseInfo data) {
            UpdateInfo updateInfo = new UpdateInfo(statusCode, data);
            updateInfo.extra = params;
            HouseModel.this.dispatchUpdate(updateInfo);
        }

        @Override
        public void onFailure(int statusCode, String errCode, String errMsg) {
            UpdateInfo updateInfo = new UpdateInfo(statusCode, errCode, errMsg);
            updateInfo.extra = params;
            HouseModel.this.dispatchUpdate(updateInfo);
        }
    }
}
