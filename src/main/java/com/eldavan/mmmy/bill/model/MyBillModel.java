/*
 * Requests the current member's bills: BaseModel supplies the request flow, and this class
 * contributes the endpoint and a memberId parameter read from AppAdminUser each time parameters
 * are filled; results reach observers such as BillListFragment.
 */
package com.eldavan.mmmy.bill.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.bill.bean.MyBillInfo;
import com.eldavan.mmmy.request.BaseModel;

/**
 * 获取我的账单信息。
 */

public class MyBillModel extends BaseModel<MyBillInfo> {

  @Override
  public void request() {
    super.request();
  }

  @Override
  protected String getUrl() {
    return AppNetConfig.wirelessApi.getMemberBills;
  }

  @Override
  protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
    params.put("memberId", AppAdminUser.getInstance().getMemberId());
    return params;
  }

  @Override
  protected void resetFields() {

  }
}
