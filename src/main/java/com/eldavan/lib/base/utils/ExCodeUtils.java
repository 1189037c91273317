package com.eldavan.lib.base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ExCodeUtils {

    public static final String UTF8_NAME = "UTF-8";

    /**
     * URLEncoder
     *
     * @param value value
     * @return String
     */
    public static String encodeUrl(String value) {
        return encodeUrl(value, UTF8_NAME);
    }

    /**
     * URLEncoder
     *
     * @param value   value
     * @param charset charset
     * @return String
     */
    public static String encodeUrl(String value, String charset) {

        // Values ExUtils.isEmpty accepts are returned as given. An unsupported charset also
        // returns the input unchanged. Spaces become "+", e.g. "a b&c" -> "a+b%26c".
        if (ExUtils.isEmpty(value)) {
            return value;
        }

        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * URLDecoder
     *
     * @param value value
     * @return String
     */
    public static String decodeUrl(String value) {
        return decodeUrl(value, UTF8_NAME);
    }

    /**
     * URLDecoder
     *
     * @param value   value
     * @param charset charset
     * @return String
     */
    public static String decodeUrl(String value, String charset) {

        if (ExUtils.isEmpty(value)) {
            return value;
        }

        try {
            // A malformed % escape throws IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Unicode 转换
     *
     * @param input string
     * @return 转义后的字符串
     */
    public static String escapeUnicode(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c > 128) {
                sb.append("\\u").append(String.format("%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Unicode 解释
     *
     * @param input string
     * @return 转义后的字符串
     */
    public static String unescapeUnicode(String input) {
        StringBuilder sb = new StringBuilder();
        String[] data = input.split("\\\\u");

        int len = data.length;
        sb.append(data[0]);

        for (int i = 1; i < len; i++) {
            String hexStr = data[i];
            sb.append((char) Integer.parseInt(hexStr.substring(0, 4), 16));
            sb.append(hexStr.substring(4));
        }

        return sb.toString();
    }


    // Encode/decode
    // 编码与解码

    /**
     * 编码
     */
    public static byte[] encodeBase64(String s) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return encodeBase64(s.getBytes());
    }

    /**
     * 编码
     */
    public static byte[] encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encode(data, Base64.NO_WRAP);
    }


    /**
     * 编码
     */
    public static String encodeBase64ToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解码
     */
    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }

    /**
     * 解码
     */
    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * 编码用在url里面的string
     */
    public static byte[] encodeBase64UrlSafe(String s) {
        // URL_SAFE swaps '+' and '/' for '-' and '_'. NO_WRAP keeps the output on one line with no
        // trailing newline; '=' padding is kept.
        return Base64.encode(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
