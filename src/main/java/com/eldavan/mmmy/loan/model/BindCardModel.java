/*
 * Binds a bank card to a loan order. Each public entry point copies the order, provider and card
 * fields from a BankBindInfo into instance fields, builds a request with a BindResponse callback
 * and sends it. fillParams then reads those fields, so they must be set before sendRequest runs.
 * The two paths differ only in the verification code and the request id: bindCard clears the code,
 * and bindCardWithCode supplies one.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.BankBindInfo;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class BindCardModel extends BaseModel<BaseBean> {
	private String tradeOrderNo;
	private String providerId;
	private String bankCode;
	private String bankName;
	private String cardNumber;
	private String cardPhone;
	private String verifyCode;

	/**
	 * A true showLoading sends request id 0 and false sends 1. The id returns as reqId in
	 * BindResponse.onSuccess, so listeners can tell the two calls apart.
	 */
	public void bindCard(BankBindInfo info, boolean showLoading) {
		tradeOrderNo = info.nativeOrderNo;
		providerId = info.nativeProviderId;
		bankCode = info.bankCode;
		bankName = info.bankName;
		cardNumber = info.cardNumber;
		cardPhone = info.cardPhone;
		// Null here makes fillParams leave verifyCode out of the parameters for this call.
		verifyCode = null;

		XyRequest.Builder builder = newBuilder();
		builder.setRequestId(showLoading ? 0 : 1);
		builder.setCallback(new BindResponse(info));
		sendRequest(builder);
	}

	/**
	 * No request id is set here, so the builder's default is used, unlike bindCard's 0 or 1.
	 */
	public void bindCardWithCode(BankBindInfo info, String verifyCode) {
		tradeOrderNo = info.nativeOrderNo;
		providerId = info.nativeProviderId;
		bankCode = info.bankCode;
		bankName = info.bankName;
		cardNumber = info.cardNumber;
		cardPhone = info.cardPhone;
		this.verifyCode = verifyCode;

		XyRequest.Builder builder = newBuilder();
		builder.setCallback(new BindResponse(info));
		sendRequest(builder);
	}

	@Override
	protected String getUrl() {
		return AppNetConfig.wirelessApi.dcBindCard;
	}

	@Override
	protected void resetFields() {
		tradeOrderNo = "";
		providerId = "";
		bankCode = "";
		cardNumber = "";
		cardPhone = "";
		verifyCode = "";
	}

	@Override
	protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
		params.put("tradeOrderNo", tradeOrderNo);
		params.put("providerId", providerId);
		params.put("cardNumber", cardNumber);
		params.put("bankCode", bankCode);
		params.put("bankName", bankName);
		params.put("cardPhone", cardPhone);
		// TextUtils.isEmpty is true for both null and an empty string, so the key is sent only
		// when a real code was given, not after bindCard or resetFields cleared it.
		if (!TextUtils.isEmpty(verifyCode)) {
			params.put("verifyCode", verifyCode);
		}
		return params;
	}


	// Attaches the bind info to every update so listeners know which card the result belongs to.
	private class BindResponse extends ResponseCallback<BaseBean> {
		/**
		 * Kept per request so that each result or failure carries the card it was sent for.
		 */
		private BankBindInfo bindInfo;

		private BindResponse(BankBindInfo bindInfo) {
			this.bindInfo = bindInfo;
		}

		@Override
		public void onSuccess(int reqId, BaseBean data) {
			UpdateInfo info = new UpdateInfo(reqId, data);
			info.tag = bindInfo;
			BindCardModel.this.dispatchUpdate(info);
		}

		@Override
		public void onFailure(int statusCode, String msg, String rawData) {
			UpdateInfo info = new UpdateInfo(statusCode, msg, rawData);
			info.tag = bindInfo;
			BindCardModel.this.dispatchUpdate(info);
		}
	}
}
