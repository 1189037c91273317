/*
 * Serializable account parameters for advance payment; every field starts as an empty string.
 */
package com.eldavan.mmmy.home.bean;

import java.io.Serializable;

/**
 * 垫资支付账户参数
 */

public class PayParams implements Serializable {
    public String name = "";
    public String identify = "";
    public String phone = "";
    public String password = "";
}
