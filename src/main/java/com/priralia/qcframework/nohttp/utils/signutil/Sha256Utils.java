package com.priralia.qcframework.nohttp.utils.signutil;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名升序拼成 key=value&...（值为空的参数保留为 key=），再接上
 * "&appsign=" + 平台标识 + "&key=" + 密钥，取 UTF-8 的 SHA-256，小写十六进制。
 */
public class Sha256Utils {

    public static String generateKey(String sysPlatform, String appKey, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        sb.append("&appsign=").append(sysPlatform).append("&key=").append(appKey);
        return sha256(sb.toString());
    }

    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
