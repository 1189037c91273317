package com.priralia.qnjsdk.utils;

import android.os.Environment;

import java.io.File;

public class SDCardFileUtils {
    /** The SDK's folder on the external storage (a setting, like ExAppConfig.downloadDir). */
    public static String CREDITCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qnjsdk";

    /**
     * 建好目录并返回该路径。
     */
    public static String creatDir2SDCard(String path) {
        new File(path).mkdirs();
        return path;
    }
}
