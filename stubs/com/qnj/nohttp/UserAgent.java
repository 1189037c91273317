/* Stand-in for NoHttp's UserAgent (NoHttp is not served): the system's HTTP user agent. */
package com.qnj.nohttp;

public class UserAgent {
    public static String instance() {
        return System.getProperty("http.agent", "Dalvik/2.1.0 (Linux; Android)");
    }
}
