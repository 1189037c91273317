package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.request.BaseBean;

import java.io.Serializable;

/**
 * description:产品通道
 */
public class ProductInfo extends BaseBean implements Serializable{
    // 银行卡
    public BankBindInfo bankCard;
    // 对应借款产品
    public CommonLoan content;
    // 借款信息
    public ProductPay item;
}
