package com.eldavan.lib.base.http;

import com.alibaba.fastjson.JSON;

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

    /**
     * 参数值的文本形式：字符串、数字、布尔原样，其它对象（列表、JSON、Bean）转成 JSON。
     */
    public static String textOf(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }
}
