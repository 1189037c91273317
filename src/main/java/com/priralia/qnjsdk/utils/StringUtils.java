package com.priralia.qnjsdk.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * null、空串或只有空白。
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * #RRGGBB 或 #AARRGGBB。
     */
    public static boolean isColor(String text) {
        return text != null && COLOR.matcher(text).matches();
    }
}
