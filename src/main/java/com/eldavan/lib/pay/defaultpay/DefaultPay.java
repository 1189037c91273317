/*
 * Plain base PaymentMode behavior, used for codes without a dedicated mode.
 */
package com.eldavan.lib.pay.defaultpay;

import com.eldavan.lib.pay.factory.PaymentMode;

public class DefaultPay extends PaymentMode {

    public DefaultPay(IPaymentModeStub stub) {
        super(stub);
    }
}
