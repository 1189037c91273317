/*
 * Static helpers that parse, round and format numbers, check a name pattern, shrink a TextView's
 * font to fit a width and pick a rounded-corner row background. The parsing and rounding helpers
 * catch exceptions and fall back to "" or 0.0 instead of throwing.
 */
package com.eldavan.mmmy.common.util;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.planet.walletx.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开发小工具
 */

public class Utils {
    public static String formatWan(String d) {
        if (TextUtils.isEmpty(d)) {
            return "";
        }

        try {
            // Multiplies by ten thousand first, so "1.5" becomes 15000.0 and then "15000"; input
            // that fails to parse gives "".
            return String.valueOf(formatNumber(Double.parseDouble(d) * 10000));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static double subtract(String d1, String d2) {
        double r = 0;
        try {
            // A null or non-numeric operand lands in the catch and yields 0.0.
            r = Double.parseDouble(d1) - Double.parseDouble(d2);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0.0;
        }
        return r;
    }

    /**
     * 计算百分比
     */

    public static double percentOf(double a, double b) {
        try {
            // Rounds a*100/b half-up to two places, so 1 of 3 gives 33.33. With b at 0 the
            // division yields infinity or NaN, which BigDecimal rejects, so the catch returns 0.0.
            return new BigDecimal(a * 100 / b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0.0;
    }

    public static String formatNumber(double number) {
        NumberFormat format = NumberFormat.getInstance();
        // With grouping off, 15000 prints as "15000", without thousands separators.
        format.setGroupingUsed(false);
        return format.format(number);
    }

    public static boolean isChineseName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Matches only two to five characters, each in the range U+4E00 to U+9FA5, with nothing
        // else around them.
        Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5]{2,5}$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public static int intOrZero(Integer value) {
        if (value == null) {
            return 0;
        }

        return value;
    }

    public static float floatOrZero(Float value) {
        if (value == null) {
            return 0;
        }
        return value;
    }

    public static String formatOneDecimal(float value) {
        // The float is widened to its exact binary value and then rounded half-up, so 2.36f gives
        // "2.4"; toPlainString keeps exponent notation out of the result.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatTwoDecimals(float value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 压缩字体以适应长度
     */
    public static void shrinkTextToFit(TextView textView, String text, int width) {
        if (text == null) {
            return;
        }
        // Lowers the size of the view's own paint in place while measuring; width is in pixels,
        // and the final size is applied in pixel units.
        TextPaint p = textView.getPaint();
        float mTextSize = p.getTextSize();
        // Steps down one pixel at a time until the measured width fits or the size cannot shrink further.
        while ((p.measureText(text)) > width && mTextSize > 1) {
            mTextSize--;
            p.setTextSize(mTextSize);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setText(text);
    }

    public static int getItemBackgroundRes(int index, int total) {
        int res;
        // Zero or one row gets the fully rounded drawable. With two rows, index 0 gets the top
        // variant and any other index the bottom one. With three or more, the first is top, the
        // last is bottom and the rest are mid, so four rows give top, mid, mid, bottom.
        if (total == 0) {
            res = R.drawable.selector_rec_corner_10_white;
        } else if (total == 1) {
            res = R.drawable.selector_rec_corner_10_white;
        } else if (total == 2) {
            if (index == 0) {
                res = R.drawable.selector_rec_corner_10_white_top;
            } else {
                res = R.drawable.selector_rec_corner_10_white_bottom;
            }
        } else {
            if (index == 0) {
                res = R.drawable.selector_rec_corner_10_white_top;
            } else if (index == (total - 1)) {
                res = R.drawable.selector_rec_corner_10_white_bottom;
            } else {
                res = R.drawable.selector_rec_corner_10_white_mid;
            }
        }
        return res;
    }
}
