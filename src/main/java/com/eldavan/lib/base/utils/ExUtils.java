/*
 * Collects small static helpers: null-or-empty checks, string-to-number parsing with a fallback,
 * two-decimal formatting, a shared-timestamp click throttle, clipboard read and write, and window
 * dimming. The parsing and formatting helpers catch their exceptions and print the stack trace.
 * They then return the default or the unformatted input instead of throwing. The two isFastClick
 * overloads share one static timestamp, so a call through either one affects the other.
 */
package com.eldavan.lib.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ExUtils {

    /**
     * 字符串是否为空，包括null
     */
    public static boolean isEmpty(String string) {
        // TextUtils.isEmpty treats null and zero length as empty; a string of spaces is not empty.
        return TextUtils.isEmpty(string);
    }

    /**
     * List<?>是否为null或为空集合
     */
    public static boolean isEmpty(List<?> data) {
        return data == null || data.size() == 0;
    }

    public static boolean isEmpty(Map<?, ?> data) {
        return data == null || data.size() == 0;
    }

    public static boolean isEmpty(int[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(float[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(long[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(double[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(Object[] data) {
        return data == null || data.length == 0;
    }

    /**
     * 获取数据大小
     *
     * @param data 数据
     * @return 数据大小
     */
    public static int sizeOf(List<?> data) {
        // null counts as size 0, so callers can loop up to the result without a null check.
        return null == data ? 0 : data.size();
    }



    /**
     * 转换成int，失败时使用默认值
     *
     * @param string       待转换的对象
     * @param defaultValue 默认值
     * @return int
     */
    public static int parseIntOrDefault(String string, int defaultValue) {
        // Integer.valueOf does not trim, so " 12" and "12.5" both fall back to defaultValue. null
        // and "" skip parsing entirely and also return the default.
        if (!isEmpty(string)) {
            try {
                return Integer.valueOf(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 转换成float，失败时使用默认值
     *
     * @param string       待转换的对象
     * @param defaultValue 默认值
     * @return float
     */
    public static float parseFloatOrDefault(String string, float defaultValue) {
        if (!isEmpty(string)) {
            try {
                return Float.parseFloat(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 转换成double，失败时使用默认值
     *
     * @param string       待转换的对象
     * @param defaultValue 默认值
     * @return double
     */
    public static double parseDoubleOrDefault(String string, float defaultValue) {
        // defaultValue is a float widened to double on return; Double.parseDouble also accepts
        // forms such as "NaN" and "1e3".
        if (!isEmpty(string)) {
            try {
                return Double.parseDouble(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String formatTwoDecimals(double money) {
        String moneyStr = String.valueOf(money);
        try {
            // DecimalFormat rounds HALF_EVEN and uses the default locale's separator. So 0.125
            // gives "0.12", 1.5 gives "1.50", and some locales print a comma instead of a dot.
            DecimalFormat df = new DecimalFormat("0.00");
            moneyStr = df.format(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyStr;
    }

    public static String formatTwoDecimalsString(String money) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            // A null or non-numeric money makes parseDouble throw, and the catch then returns
            // money exactly as passed in.
            return df.format(Double.parseDouble(money));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    private static long lastCallTime = 0;

    /**
     * Returns true when more than 300 ms have passed since the previous call. lastCallTime is
     * updated even on a false result, so taps every 200 ms keep returning false. The very first
     * call returns true because lastCallTime starts at 0.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCallTime;
        lastCallTime = now;
        //防止快速点击300ms内
        return elapsed > 300;
    }

    public static boolean isFastClick(long fastRange) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCallTime;
        lastCallTime = now;
        return elapsed > fastRange;
    }

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager manager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is null; only the text is stored.
            manager.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }

    public static CharSequence getClipboardText(Context context) {
        CharSequence text = "";
        ClipboardManager manager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return text;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) {
            return text;
        }
        // Only the first item is read, and coerceToText also turns a URI or intent item into text.
        ClipData.Item item = clip.getItemAt(0);
        text = item.coerceToText(context);
        return text;
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha 0-1之间 1为完全不透明
     */
    public static void setWindowAlpha(Context context, float alpha) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = alpha;
                // Exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. A null or
                // non-Activity context is ignored.
                if (alpha == 1) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                activity.getWindow().setAttributes(lp);
            }
        }
    }
    
    public static boolean isNull(Object obj){
        return obj == null;
    }

    public static String nullToEmpty(String str){
        return str == null ? "" : str;
    }
}
