/*
 * Numeric payment codes that PaymentModeUtils turns into payment modes.
 */
package com.eldavan.lib.pay.factory;

public enum PaymentCode {
    UNKNOWN(0),
    PAY_CODE_ALI(11),
    PAY_CODE_CASHCARD(14),
    PAY_CODE_WECHAT(20),
    PAY_CODE_UNION(23);

    private int value;

    PaymentCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants linearly; any unmatched value, such as 99, returns UNKNOWN rather than
     * null.
     */
    public static PaymentCode fromValue(int value) {
        for (PaymentCode code : values()) {
            if (value == code.getValue()) {
                return code;
            }
        }

        return UNKNOWN;
    }
}
