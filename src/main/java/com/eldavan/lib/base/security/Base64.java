package com.eldavan.lib.base.security;

/**
 * Base64 解码（标准字母表，可含换行）。
 */
public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
