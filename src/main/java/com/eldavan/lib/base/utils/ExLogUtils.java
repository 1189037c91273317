package com.eldavan.lib.base.utils;

import android.util.Log;

import com.eldavan.lib.base.ExAppConfig;

/**
 * 日志，仅在 ExAppConfig.debugEnabled 时输出。方法名：e(msg)、e(tag, msg)。
 */
public class ExLogUtils {
    private static final String TAG = "ExLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (ExAppConfig.debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
