package com.eldavan.lib.base.http;

import java.util.Map;

/**
 * 请求参数：GET 时拼到 query，105 时为表单字段，104 时为 multipart 字段（File 值作为文件上传）。
 */
public class RequestHeader {
    private final Map<String, Object> params;

    public RequestHeader(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
