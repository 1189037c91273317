/*
 * Shows one short toast at a time through a shared static Toast. Each call first cancels the
 * previous toast and its pending timer. A runnable on a shared Handler then cancels the new toast
 * about a second later.
 */
package com.priralia.qcframework.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

    private static Toast mToast;
    private static AlertDialog dialog;
    private static Handler mHandler = new Handler();
    private static Runnable toastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * 显示Toast
     * @param context
     * @param hit
     */
    public static void showToast(Context context, String hit) {
        cancelToast();
        if (mToast == null) {
            mToast = Toast.makeText(context, hit, Toast.LENGTH_SHORT);
        }
        // This cuts the toast shorter than LENGTH_SHORT. Any earlier pending cancel was already
        // removed by cancelToast above.
        mHandler.postDelayed(toastRunnable, 1000);
        mToast.show();
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        mHandler.removeCallbacks(toastRunnable);
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
