/*
 * Holds the data a payment mode needs: Alipay's order string, and WeChat or UnionPay parameters as
 * nested groups. parseWechatInfo fills the WeChat group from a URL-style query string.
 */
package com.eldavan.lib.pay.bean;

import android.net.Uri;

public class PaymentDataInfo {
    public String orderInfo;
    public WechatInfo wechatInfo;
    public UnionInfo unionInfo;

    public class WechatInfo {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timestamp;
        public String packageValue;
        public String sign;
    }

    public class UnionInfo {
        public String primary;
        public String secondary;
        public String tertiary;
    }

    /**
     * The dummy scheme prefix lets Uri treat params as a query string; for example
     * "appid=a&sign=s" yields appId "a", sign "s" and null for every absent key. Each call
     * replaces wechatInfo with a fresh object, and a parse error is printed while the fields read
     * so far are kept.
     */
    public void parseWechatInfo(String params) {
        wechatInfo = new WechatInfo();
        try {
            Uri uri = Uri.parse("fake://?" + params);
            wechatInfo.timestamp = uri.getQueryParameter("timestamp");
            wechatInfo.appId = uri.getQueryParameter("appid");
            wechatInfo.partnerId = uri.getQueryParameter("partnerid");
            wechatInfo.prepayId = uri.getQueryParameter("prepayid");
            wechatInfo.nonceStr = uri.getQueryParameter("noncestr");
            wechatInfo.packageValue = uri.getQueryParameter("package");
            wechatInfo.sign = uri.getQueryParameter("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
