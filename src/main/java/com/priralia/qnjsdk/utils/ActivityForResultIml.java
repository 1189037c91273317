package com.priralia.qnjsdk.utils;

import android.content.Intent;

/**
 * 当前等待页面结果的 JS 动作；H5 页面在 onActivityResult 中交给它。
 */
public class ActivityForResultIml {
    private static ActivityForResult activityForResult;

    public static void setActivityForResult(ActivityForResult forResult) {
        activityForResult = forResult;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityForResult != null) {
            activityForResult.onActivityResult(requestCode, resultCode, data);
        }
    }
}
