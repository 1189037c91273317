/*
 * Serializable holder for a bound bank card's owner, card, phone and bank fields, with a helper
 * that gives the card's last four characters.
 */
package com.eldavan.mmmy.loan.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * description:银行卡绑定实体类
 */
public class BankBindInfo implements Serializable {
    public String userName;
    public String userIdcard;
    public String cardNumber;
    public String cardPhone;
    public String userPhone;
    public String bankName;
    public String bankCode;
    public String nativeProviderId;
    public String nativeOrderNo;

    /**
     * For example, "12345678" gives "5678". Input shorter than four characters is returned
     * unchanged, and null or empty input gives "".
     */
    public static String getBankIdForLast(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) return "";
        if (cardNumber.length() < 4) return cardNumber;
        return cardNumber.substring(cardNumber.length() - 4);
    }
}
