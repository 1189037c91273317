package com.eldavan.lib.base.utils;

import android.provider.Settings;

/**
 * 设备信息。
 */
public class ExDeviceUtils {

    public static String getAndroidId() {
        String id = Settings.Secure.getString(ExAppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
