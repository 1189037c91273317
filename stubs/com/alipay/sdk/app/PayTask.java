/*
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be reached here).
 * It answers every payment as unpaid (resultStatus 6001, cancelled by the user); only a
 * test's own call to setNextResultStatus may make the next payV2 answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers with. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus == null ? "6001" : nextResultStatus;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
