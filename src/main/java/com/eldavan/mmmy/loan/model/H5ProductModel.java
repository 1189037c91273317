/*
 * Requests union-login data for one provider from the unionLogin endpoint, sending the provider id
 * as the only parameter.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.H5ProductBean;
import com.eldavan.mmmy.request.BaseModel;

public class H5ProductModel extends BaseModel<H5ProductBean> {
	private String providerId;

	/**
	 * Setting the id immediately triggers the inherited request, which then reads this value in
	 * fillParams.
	 */
	public void setProviderId(String providerId) {
		this.providerId = providerId;
		request();
	}

	@Override
	protected String getUrl() {
		return AppNetConfig.wirelessApi.unionLogin;
	}

	@Override
	protected void resetFields() {
		providerId = "";
	}

	@Override
	protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
		params.put("providerId", providerId);
		return params;
	}
}
