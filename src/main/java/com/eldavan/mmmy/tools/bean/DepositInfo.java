package com.eldavan.mmmy.tools.bean;

import com.eldavan.mmmy.request.BaseBean;

/**
 * 存款利息计算结果（元）：利息与本息合计。
 */
public class DepositInfo extends BaseBean {
    public String totalInterest;
    public String total;
}
