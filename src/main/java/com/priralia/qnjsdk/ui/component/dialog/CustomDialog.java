package com.priralia.qnjsdk.ui.component.dialog;

import android.content.Context;

/**
 * 与 AlertDialog 相同的提示框（定位权限设置提示使用）。
 */
public class CustomDialog extends AlertDialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
