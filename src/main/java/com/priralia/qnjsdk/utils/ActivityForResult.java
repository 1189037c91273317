package com.priralia.qnjsdk.utils;

import android.content.Intent;

/**
 * 等待 startActivityForResult 结果的一方。
 */
public interface ActivityForResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
