package com.priralia.qnjsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences（文件 qnjsdk）：token、qnjsdk_uid 与接口缓存。
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("qnjsdk", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getData(String key) {
        return sp.getString(key, "");
    }

    public void setData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
