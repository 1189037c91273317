/*
 * Runs a product test for an amount and term against the productTest endpoint. testProduct stores
 * the product and loan fields, which fillParams sends, and attaches a TestResponse holding the
 * caller's integer. That integer never goes to the server. It is copied into each success or
 * failure update as requestType, so listeners can match results to the call that caused them.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.ProductTestInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class ProductTestModel extends BaseModel<ProductTestInfo> {
	private String productId;
	private String amount;
	private String term;
	private String termType;

	/**
	 * test is not a request parameter. It only travels through TestResponse into the update's
	 * requestType.
	 */
	public void testProduct(int test, String productId, String amount, String term, String termType) {
		this.productId = productId;
		this.amount = amount;
		this.term = term;
		this.termType = termType;

		XyRequest.Builder builder = newBuilder();
		// A new callback for each call means each response keeps the test value of its own call,
		// even though the request fields are shared.
		builder.setCallback(new TestResponse(test));
		sendRequest(builder);
	}

	@Override
	protected String getUrl() {
		return AppNetConfig.wirelessApi.productTest;
	}

	@Override
	protected void resetFields() {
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
		return params;
	}

	// Passes the caller's request type through to every update.
	private class TestResponse extends ResponseCallback<ProductTestInfo> {
		private int requestType;

		private TestResponse(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(int reqId, ProductTestInfo data) {
			UpdateInfo info = new UpdateInfo(reqId, data);
			info.requestType = requestType;
			ProductTestModel.this.dispatchUpdate(info);
		}

		@Override
		public void onFailure(int statusCode, String msg, String rawData) {
			// On failure the status code fills UpdateInfo's first argument where the success path
			// passes reqId, and requestType is still attached.
			UpdateInfo info = new UpdateInfo(statusCode, msg, rawData);
			info.requestType = requestType;
			ProductTestModel.this.dispatchUpdate(info);
		}
	}
}
