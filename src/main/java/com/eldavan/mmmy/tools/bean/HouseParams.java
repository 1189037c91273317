package com.eldavan.mmmy.tools.bean;

import java.io.Serializable;

/**
 * 一次房贷计算的输入：类型（1 商贷、2 公积金、3 组合）、还款方式（1 等额本息、2 等额本金）、
 * 公积金与商贷的金额（万）和利率（%）、年限。
 */
public class HouseParams implements Serializable {
    public String mType;
    public String mRefundType;
    public String mCommonSum;
    public String mCommonInterest;
    public String mCommercialSum;
    public String mCommercialInterest;
    public String mYear;
}
