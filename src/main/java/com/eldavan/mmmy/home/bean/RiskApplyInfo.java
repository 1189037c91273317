/*
 * Risk application response holding only the advance-needed flag.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

public class RiskApplyInfo extends BaseBean {
    /**
     * 是否需要垫款
     */
    public boolean needAdvance;
}
