package com.eldavan.mmmy.tools.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.io.Serializable;

/**
 * 年终奖计算结果（元）：税前、税后与个税。
 */
public class YearBonusBean extends BaseBean implements Serializable {
    public Info info;

    public static class Info implements Serializable {
        public Double beforeAmt;
        public Double afterAmt;
        public Double fee;
    }
}
