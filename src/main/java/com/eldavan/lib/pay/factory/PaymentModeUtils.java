/*
 * Builds payment modes. createMode converts a numeric code to a PaymentCode, picks the matching
 * mode from the shared factory and copies the caller's parameters into it. Codes without a
 * dedicated mode get a DefaultPay; these include PAY_CODE_CASHCARD and any unknown number.
 */
package com.eldavan.lib.pay.factory;

import java.util.Map;

public class PaymentModeUtils {

    private static final PaymentModeFactory factory;
    private static PaymentModeUtils instance;

    static {
        factory = ConcretePaymentModeFactory.getInstance();
    }

    /**
     * Created on first use, with the null check repeated under the class lock.
     */
    private static PaymentModeUtils getInstance() {
        if (instance == null) {
            synchronized (PaymentModeUtils.class) {
                if (instance == null) {
                    instance = new PaymentModeUtils();
                }
            }
        }

        return instance;
    }

    public static PaymentMode createMode(int paymentCode, Map<String,Object> params, PaymentMode.IPaymentModeStub stub) {
        return getInstance().buildMode(paymentCode, params, stub).self();
    }

    private PaymentMode buildMode(int paymentCode, Map<String,Object> params, final PaymentMode.IPaymentModeStub stub) {
        PaymentMode mode;
        final PaymentCode code = PaymentCode.fromValue(paymentCode);

        switch (code) {
            case PAY_CODE_UNION:
                mode = factory.createUnionPay(stub);
                break;
            case PAY_CODE_ALI:
                mode = factory.createAliPay(stub);
                break;
            case PAY_CODE_WECHAT:
                mode = factory.createWechatPay(stub);
                break;
            default:
                mode = factory.createDefaultPay(stub);
                break;
        }

        // For example, createMode(11, a map holding the activity and data info, stub) yields an
        // AliPay whose params hold PAY_CODE_ALI plus both entries.
        return applyParams(mode, code, params);
    }

    private PaymentMode applyParams(PaymentMode mode, PaymentCode code, Map<String,Object> params) {
        if (mode != null) {
            // The code is stored before the caller's map is copied, so a caller entry under
            // PAYMENT_CODE_KEY replaces it; a null map adds nothing.
            mode.putParam(PaymentMode.PAYMENT_CODE_KEY, code);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    mode.putParam(entry.getKey(), entry.getValue());
                }
            }
        }

        return mode;
    }
}
