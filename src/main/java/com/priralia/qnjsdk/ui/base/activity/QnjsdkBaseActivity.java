/*
 * Common base for the SDK's activities: it keeps each one registered with ActivityManager from
 * creation to destruction, and makes the status bar transparent or translucent with content laid
 * out beneath it, choosing flags by Android version.
 */
package com.priralia.qnjsdk.ui.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priralia.qcframework.component.BaseActivity;
import com.priralia.qnjsdk.ui.base.ActivityManager;

abstract public class QnjsdkBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before the parent's onCreate runs, and onDestroy unregisters before
        // the parent's teardown.
        ActivityManager.getManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void initStatus() {
        // 改变系统栏颜色，透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 23 and later this flag set is replaced by the later call, leaving light
            // status bar and layout fullscreen in effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色状态栏，使用深色图标
        
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and 22 only get a translucent status bar; older versions from JELLY_BEAN use
            // layout flags alone, and anything earlier lets the window extend past the screen
            // limits.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
