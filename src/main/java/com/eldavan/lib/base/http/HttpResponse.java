package com.eldavan.lib.base.http;

import java.util.Map;

public class HttpResponse {
    private final String url;
    private final int code;
    private final byte[] body;
    private final Map<String, String> headers;
    private final int requestCode;

    public HttpResponse(String url, int code, byte[] body, Map<String, String> headers, int requestCode) {
        this.url = url;
        this.code = code;
        this.body = body;
        this.headers = headers;
        this.requestCode = requestCode;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }
}
