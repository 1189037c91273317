/*
 * Stand-in for NoHttp's Request (NoHttp is not served): URL, method, headers, parameters (text,
 * files, binaries) or a defined body. The tag doubles as the sign that RequestQueue.cancelBySign
 * matches.
 */
package com.qnj.nohttp.rest;

import com.qnj.nohttp.Binary;
import com.qnj.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    final String url;
    final RequestMethod method;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, Object> params = new LinkedHashMap<>();
    byte[] definedBody;
    String definedContentType;
    Object tag;
    volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addHeader(String key, String value) {
        String old = headers.get(key);
        headers.put(key, old == null ? value : old + "," + value);
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, File file) {
        params.put(key, file);
    }

    public void add(String key, Binary binary) {
        params.put(key, binary);
    }

    public void add(Map<String, Object> map) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public void setDefineRequestBody(InputStream body, String contentType) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            definedBody = out.toByteArray();
            definedContentType = contentType;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
