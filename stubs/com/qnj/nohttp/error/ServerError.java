/* Stand-in for NoHttp's ServerError (NoHttp is not served): the failure the stand-in's RequestQueue reports. */
package com.qnj.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
