/* Stand-in for NoHttp's TimeoutError (NoHttp is not served): the failure the stand-in's RequestQueue reports. */
package com.qnj.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
