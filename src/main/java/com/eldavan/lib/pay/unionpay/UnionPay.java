/*
 * Turns UnionPay success, failure and cancel callbacks into result flags, then reports them
 * through the parent's dispatch.
 */
package com.eldavan.lib.pay.unionpay;

import com.eldavan.lib.pay.factory.PaymentMode;

public class UnionPay extends PaymentMode implements PaymentMode.UnionPayCallback {
    public UnionPay(IPaymentModeStub stub) {
        super(stub);
    }

    @Override
    public void onSuccess() {
        setPaySucceeded(true);
        super.dispatchResult();
    }

    @Override
    public void onFailure() {
        setPaySucceeded(false);
        super.dispatchResult();
    }

    @Override
    public void onCancel() {
        setPayCancelled(true);
        setPaySucceeded(false);
        super.dispatchResult();
    }

    /**
     * Empty so results go out only from the callbacks, which call the parent's version directly.
     */
    @Override
    public void dispatchResult() {
        //do nothing
    }
}
