/* Stand-in for Megvii's face verification client (a face service that can't be reached here):
 * every verification answers with the service's error. */
package com.megvii.demo.face;

import android.content.Context;

public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void verify(Context context, String url, String sign, String signVersion, String bizToken, byte[] data,
                       HttpRequestCallBack callback) {
        callback.onFailure(503, "{\"error\":\"SERVICE_UNAVAILABLE\"}".getBytes());
    }
}
