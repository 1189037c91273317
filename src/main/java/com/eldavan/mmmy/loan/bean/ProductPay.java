/*
 * Serializable loan order details: amounts, fees, term, status and provider fields, all held as
 * strings, plus display hints. getButtonColor turns the color field into a resolved colour value.
 * isUnionPage and isH5Page test checkInType to decide which third-party route to open; because
 * each needs an exact match, at most one of them is true.
 */
package com.eldavan.mmmy.loan.bean;

import android.content.Context;
import android.text.TextUtils;

import com.planet.walletx.R;

import java.io.Serializable;

/**
 * description:产品借款信息
 */
public class ProductPay implements Serializable {
    // ###################################### 常量 #######################################
    /** 黄色 */
    public static final String COLOR_YELLOW = "yellow";
    /** 红色 */
    public static final String COLOR_RED = "red";
    /** 黑色 */
    public static final String COLOR_BLACK = "black";
    // #####################################################################################

    /** 用户填写的贷款金额 */
    public String loanAmount;
    /** 累计利息 */
    public String interestFee;
    /** 借款时长 */
    public String loanTerm;
    /** 单位 */
    public String termType;
    /** 服务费 */
    public String serviceFee;
    public String interestService;
    /** 应还款金额 */
    public String repayAmt;
    /** 实际到账 */
    public String receiveAmt;
    // 通道订单号
    public String tradeOrderNo;
    public String status;
    public String statusDesc;
    // 第三方资金提供方
    public String providerId;
    public String perStatus;
    public String perStatusDesc;
    public String contactMobile;

    public boolean h5ShowDetail;
    // 跳第三方用哪个路由/地址: H5/UNION
    public String checkInType;
    // 按钮需要的文本
    public String productBtnName;
    // 黄色，黑色，红色
    public String color;

    /**
     * "red" maps to color_f15a5a and "black" to color_black. "yellow" and any other string map to
     * color_main_ffae00. Java's string switch compares with equals, so the match is
     * case-sensitive. The colour is resolved through the context, so the method returns a colour
     * value, not a resource id.
     */
    public int getButtonColor(Context context) {
        int colorId;

        switch (color) {
            case COLOR_RED:
                colorId = R.color.color_f15a5a;
                break;

            case COLOR_BLACK:
                colorId = com.eldavan.lib.pay.R.color.color_black;
                break;

            case COLOR_YELLOW:
            default:
                colorId = R.color.color_main_ffae00;
                break;
        }

        return context.getResources().getColor(colorId);
    }


    /**
     * 是否是跳转到第三方UNION的页面
     */
    public boolean isUnionPage() {
        // TextUtils.equals is null-tolerant, so a null checkInType returns false here and in
        // isH5Page.
        return TextUtils.equals(checkInType, "UNION");
    }

    /**
     * 是否是跳转到第三方H5的页面
     */
    public boolean isH5Page() {
        return TextUtils.equals(checkInType, "H5");
    }
}
