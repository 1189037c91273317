package com.priralia.qnjsdk.utils;

import android.content.Context;

public class Tool {
    /**
     * 状态栏高度（像素），取系统 status_bar_height。
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
