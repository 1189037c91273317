/*
 * Requests a year-end bonus calculation. requestBonus stores the amount and a type code and starts
 * the base request, and fillParams sends both values as "bonusAmt" and "type".
 */
package com.eldavan.mmmy.tools.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.YearBonusBean;

public class YearBonusModel extends BaseModel<YearBonusBean> {
    private String bonusAmount;
    private String bonusType;

    public void requestBonus(String bonusAmount, boolean hasPeople) {
        this.bonusAmount = bonusAmount;
        // The boolean becomes a string code, with true giving "1" and false giving "2". The amount
        // is sent without formatting.
        this.bonusType = hasPeople ? "1" : "2";
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.getBonus;
    }

    @Override
    protected void resetFields() {
        bonusAmount = "";
        bonusType = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("bonusAmt", bonusAmount);
        params.put("type", bonusType);
        return params;
    }
}
