/*
 * Abstract factory with one creation method per payment mode, each taking the stub the mode
 * reports to.
 */
package com.eldavan.lib.pay.factory;

import com.eldavan.lib.pay.alipay.AliPay;
import com.eldavan.lib.pay.defaultpay.DefaultPay;
import com.eldavan.lib.pay.unionpay.UnionPay;
import com.eldavan.lib.pay.wechatpay.WechatPay;

public interface PaymentModeFactory {
    AliPay createAliPay(PaymentMode.IPaymentModeStub stub);

    WechatPay createWechatPay(PaymentMode.IPaymentModeStub stub);

    UnionPay createUnionPay(PaymentMode.IPaymentModeStub stub);

    DefaultPay createDefaultPay(PaymentMode.IPaymentModeStub stub);
}
