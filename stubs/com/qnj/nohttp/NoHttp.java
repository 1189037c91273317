/*
 * Stand-in for NoHttp 1.1.x (not served here): string requests over HttpURLConnection, run on a
 * worker pool, with the listener called on the main thread.
 */
package com.qnj.nohttp;

import android.content.Context;

import com.qnj.nohttp.rest.Request;
import com.qnj.nohttp.rest.RequestQueue;

public class NoHttp {
    static int timeoutMs = 30000;

    public static void initialize(Context context, int timeoutMs) {
        NoHttp.timeoutMs = timeoutMs;
    }

    public static int getTimeout() {
        return timeoutMs;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }
}
