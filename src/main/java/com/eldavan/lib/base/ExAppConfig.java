package com.eldavan.lib.base;

import android.os.Environment;

/**
 * 应用目录与调试开关。
 */
public class ExAppConfig {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/walletx";
    public static final String CRASH_PATH = ROOT_PATH + "/crash";
    public static String downloadDir = ROOT_PATH + "/download";
    public static boolean debugEnabled = false;
}
