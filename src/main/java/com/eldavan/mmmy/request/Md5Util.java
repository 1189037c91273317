package com.eldavan.mmmy.request;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.RequestHeader;
import com.eldavan.lib.base.security.MD5;

import java.util.TreeMap;

/**
 * 请求签名：参数按键名升序、跳过空值和 sign 本身拼成 key=value&…（值取 RequestHeader.textOf），
 * 签名为 MD5(源串 + "&key=" + 密钥) 的 32 位小写十六进制。
 */
class Md5Util {

    static String buildSignSource(ArrayMap<String, Object> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (int i = 0; i < params.size(); i++) {
            String text = params.valueAt(i) == null ? "" : RequestHeader.textOf(params.valueAt(i));
            if (!text.isEmpty() && !"sign".equals(params.keyAt(i))) {
                sorted.put(params.keyAt(i), params.valueAt(i));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, Object> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(RequestHeader.textOf(e.getValue()));
        }
        return sb.toString();
    }

    static String sign(String source, String key) {
        return MD5.md5Hex(source + "&key=" + key);
    }
}
