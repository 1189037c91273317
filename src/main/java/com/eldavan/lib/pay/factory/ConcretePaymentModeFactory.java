/*
 * Eagerly created singleton factory that builds each payment mode around the given stub. Every
 * call constructs a new instance, so the factory never hands the same mode to two callers.
 * PaymentModeUtils obtains it through getInstance.
 */
package com.eldavan.lib.pay.factory;

import com.eldavan.lib.pay.alipay.AliPay;
import com.eldavan.lib.pay.defaultpay.DefaultPay;
import com.eldavan.lib.pay.unionpay.UnionPay;
import com.eldavan.lib.pay.wechatpay.WechatPay;

public class ConcretePaymentModeFactory implements PaymentModeFactory {

    private static final PaymentModeFactory instance = new ConcretePaymentModeFactory();

    public static PaymentModeFactory getInstance() {
        return instance;
    }

    @Override
    public AliPay createAliPay(PaymentMode.IPaymentModeStub stub) {
        return new AliPay(stub);
    }

    @Override
    public WechatPay createWechatPay(PaymentMode.IPaymentModeStub stub) {
        return new WechatPay(stub);
    }

    @Override
    public UnionPay createUnionPay(PaymentMode.IPaymentModeStub stub) {
        return new UnionPay(stub);
    }

    @Override
    public DefaultPay createDefaultPay(PaymentMode.IPaymentModeStub stub) {
        return new DefaultPay(stub);
    }
}
