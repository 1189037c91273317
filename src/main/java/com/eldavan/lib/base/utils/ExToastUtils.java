package com.eldavan.lib.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast。方法名：show(int 资源)、show(String)。
 */
public class ExToastUtils {

    public static void show(int resId) {
        show(ExAppUtils.getString3(resId));
    }

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!ExAppUtils.isMainThread()) {
            com.eldavan.lib.base.application.ExHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(ExAppUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
