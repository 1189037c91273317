/*
 * Static validators built on java.util.regex, each matching the whole string, plus two helpers
 * that mask only input their validator accepts.
 */
package com.eldavan.lib.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 工具类： 验证类
 *
 * 前端传过来的值，进行正则表达式过滤、控制
 */
public class ExRegularUtils {

    private ExRegularUtils() {
        /*私有化外部实例化*/
        throw new UnsupportedOperationException("You shouldn't instantiate this!");
    }

    /**
     * 验证是否为13、14、15、17、18号段的手机号
     *
     * @param number 手机号字符串
     * @return 是否匹配
     */
    public static boolean isChinaMobile(String number) {
        if (number == null || number.equals("")) {
            return false;
        }

        // Eleven digits: a prefix of 13, 14, 15, 17 or 18 followed by eight digits; the pattern is
        // compiled on every call.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        return p.matcher(number).matches();
    }

    /**
     * 验证是否为手机号（1开头）
     *
     * @param number 手机号字符串
     * @return 是否是手机号
     */
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // Accepts any 11 digits that begin with 1.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        return p.matcher(number).matches();
    }


    /**
     * 验证是否为邮箱
     *
     * @param email 邮箱字符串
     * @return 是否是邮箱
     */
    public static boolean isEmail(String email) {
        // Addresses over 50 characters are rejected before matching, and matches() requires the
        // whole string to fit the pattern.
        if (email == null || email.equals("") || email.length() > 50) {
            return false;
        }

        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return p.matcher(email).matches();
    }

    public static String maskPhoneNumber(String phone) {
        if (ExUtils.isEmpty(phone)) {
            return "";
        }

        if (!isPhoneNumber(phone)) {
            return phone;
        }

        // isPhoneNumber guarantees exactly 11 digits, so the fixed indices are in range:
        // 13812345678 becomes 138****5678. Input that fails the check is returned unmasked.
        String part1 = phone.substring(0, 3);
        String part2 = phone.substring(7, 11);
        return part1 + "****" + part2;
    }

    public static String maskEmail(String email) {
        if (ExUtils.isEmpty(email)) {
            return "";
        }
        // Unlike maskPhoneNumber, an invalid address gives an empty string.
        if (!isEmail(email)) {
            return "";
        }

        int endIndex = email.indexOf("@");
        String part1 = email.substring(0, endIndex);
        String part2 = email.substring(email.indexOf("@"), email.length());
        int len = part1.length();
        String startStr = part1.substring(0, 1);
        String endStr = part1.substring(len - 1, len);
        StringBuilder buffer = new StringBuilder();
        if (len>2) {
            for (int i = 0; i < len - 2; i++) {
                buffer.append("*");
            }
        }
        return startStr + buffer + endStr + part2;
    }

    /**
     * 验证字符串是否只由中文、英文字母或下划线组成
     *
     * @param str 待验证字符串
     * @return 是否匹配
     */
    public static boolean isChineseOrLetters(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Allows only the basic CJK range 4E00-9FA5, ASCII letters and underscore; digits and
        // spaces fail.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z]+$");
        return p.matcher(str).matches();
    }

    /**
     * 验证字符串是否为中文
     *
     * @param str 待验证字符串
     * @return 是否为中文
     */
    public static boolean isChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        return p.matcher(str).matches();
    }

}
