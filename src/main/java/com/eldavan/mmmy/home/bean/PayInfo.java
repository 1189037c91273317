/*
 * Response carrying a bank URL that starts as an empty string, not null.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

public class PayInfo extends BaseBean {
    public String bankUrl = "";
}
