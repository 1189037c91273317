/*
 * Wraps text in a StrikethroughSpan, either setting it on a TextView or returning it, and screens
 * strings one char at a time against a whitelist of code points. replaceInvalidChars first asks
 * containsValidChar whether any char fails isValidChar. If none does, it returns the input
 * untouched; otherwise it rebuilds the string, keeping passing chars and replacing or dropping the
 * rest.
 */
package com.eldavan.lib.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class ExStringUtils {

    /**
     * Throws so that even reflection cannot create an instance; every member is static.
     */
    private ExStringUtils() {
        throw new UnsupportedOperationException("You shouldn't instantiate this!");
    }

    /**
     * start and end are char offsets into src with start <= end <= src.length(); an out-of-range
     * pair makes setSpan throw IndexOutOfBoundsException. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * later inserted at either edge unstruck.
     */
    public static void setStrikethrough(TextView tv, CharSequence src, int start, int end) {
        SpannableString spannableString = new SpannableString(src);
        spannableString.setSpan(
                new StrikethroughSpan(),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static void setStrikethrough(TextView tv, CharSequence src) {
        SpannableString spannableString = new SpannableString(src);
        spannableString.setSpan(
                new StrikethroughSpan(),
                0,
                src.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Applies the same full-length span as the TextView overload, but returns the styled copy so
     * the caller can concatenate it or set it elsewhere.
     */
    public static CharSequence toStrikethrough(CharSequence src) {
        SpannableString spannableString = new SpannableString(src);
        spannableString.setSpan(
                new StrikethroughSpan(),
                0,
                src.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 替换字符串中的无效字符，以字符串形式返回结果
     *
     * @param src            源字符串
     * @param replacedString 替换内容，为空时删除无效字符
     * @return 过滤掉无效字符后的字符串
     */
    public static String replaceInvalidChars(String src, String replacedString) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean remove = TextUtils.isEmpty(replacedString);
        // containsValidChar returns true when some char fails isValidChar; when none does, src is
        // returned unchanged.
        if (!containsValidChar(src)) {
            return src;
        }
        int length = src.length();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            char c = src.charAt(i);
            // Chars are tested singly, so a supplementary character such as an emoji, stored as a
            // surrogate pair in 0xD800–0xDFFF, fails twice and becomes two copies of
            // replacedString, or vanishes when replacedString is empty.
            if (isValidChar(c)) {
                stringBuilder.append(c);
                chars[i] = c;
            } else if (!remove) {
                stringBuilder.append(replacedString);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 字符串是否包含非法字符
     *
     * @param src 源字符串
     * @return true(包含) or false
     */
    public static boolean containsValidChar(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        int length = src.length();
        for (int i = 0; i < length; i++) {
            char c = src.charAt(i);
            if (!isValidChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证字符的合法性
     * 其中符合范围的字符为：
     * 合法字符范围：
     * 1. 0x0：空字符
     * 2. 0x9：制表符(\t)
     * 3. 0xA：换行符(\n)
     * 4. 0xD：表示回车(\r)
     * 5. [0x20,0xD7FF]：常用字符
     * 6. [0xE000,0xFFFD]：常用字符
     * 非法字符范围：
     * 1. [0x1,0x1F]中的其他控制字符
     * 2. [0xFFFE,0xFFFF]：非法字符
     * 3. [0xD800,0xDFFF]：替代项
     *
     * @param c 被验证的字符
     * @return true(合法)/false(非法)
     */
    private static boolean isValidChar(char c) {
        return c == 0x0 ||  //空字符
                c == 0x9 ||  //制表符
                c == 0xA ||  //换行符
                c == 0xD ||  //回车符
                (c >= 0x20 && c <= 0xD7FF) ||  //常用字符
                (c >= 0xE000 && c <= 0xFFFD);  //常用字符
    }
}
