/* Stand-in for NoHttp's Response (NoHttp is not served). */
package com.qnj.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;
    private final Exception exception;

    Response(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return code;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
