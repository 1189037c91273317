package com.eldavan.lib.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果，resultStatus：9000 成功，6001 用户取消，其它为失败。
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
