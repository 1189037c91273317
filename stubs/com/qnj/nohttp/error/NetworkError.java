/* Stand-in for NoHttp's NetworkError (NoHttp is not served): the failure the stand-in's RequestQueue reports. */
package com.qnj.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
