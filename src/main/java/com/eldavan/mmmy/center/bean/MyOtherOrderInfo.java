/*
 * Holds one page of evaluation orders and whether another page follows. Each order item answers
 * its two checks by comparing its own string fields against fixed strings.
 */
package com.eldavan.mmmy.center.bean;

import android.text.TextUtils;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class MyOtherOrderInfo extends BaseBean {

    public static final String TYPE_OPERATOR = "operator_evaluation";
    public static final String TYPE_BLACK = "credit_evaluation";

    public static class OrderItem {
        public String tradeOrderNo;
        public String bankPhone;
        public String idNo;
        public String bankAccountName;
        public String applyDate;
        public String queryType = "";
        public String tradeMemo;
        public String status;

        /**
         * Every string starts empty, so the checks below compare against an empty string instead
         * of null when the fields are not filled.
         */
        public OrderItem() {
            tradeOrderNo = "";
            bankPhone = "";
            idNo = "";
            bankAccountName = "";
            applyDate = "";
            queryType = "";
            tradeMemo = "";
            status = "";
        }

        /**
         * True only when queryType equals TYPE_BLACK exactly; credit_evaluation gives true,
         * operator_evaluation gives false.
         */
        public boolean isBlack() {
            return TextUtils.equals(queryType, TYPE_BLACK);
        }

        /**
         * True only when status is exactly the string "501".
         */
        public boolean isChecking() {
            return TextUtils.equals(status, "501");
        }
    }

    public List<OrderItem> content;
    public boolean hasNextPage;
}
