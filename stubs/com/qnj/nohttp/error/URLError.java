/* Stand-in for NoHttp's URLError (NoHttp is not served): the failure the stand-in's RequestQueue reports. */
package com.qnj.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
