/* Stand-in for NoHttp's RequestMethod (NoHttp is not served). */
package com.qnj.nohttp;

public enum RequestMethod {
    GET, POST
}
