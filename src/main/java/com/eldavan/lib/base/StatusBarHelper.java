/*
 * Static helpers for the status bar: they read its height and the theme's dark primary color,
 * build a colored placeholder view of that height, insert such a view at the top of a layout, and
 * make the bar transparent so content is drawn behind it. Height and theme color are kept in
 * static fields after the first successful read. All later callers share those values, whatever
 * activity or theme they pass.
 */
package com.eldavan.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;

/**
 * 状态栏工具
 */
public class StatusBarHelper {
    private static int statusBarHeight;
    /**
     * 0 doubles as "not yet read", so a theme whose color resolves to 0 (fully transparent) is
     * looked up again on every call.
     */
    private static int themeStatusBarColor;

    /**
     * 创建一个需要填充的View
     */
    public static View createStatusBarView(Activity act, int color) {
        View statusBarView = new View(act);
        // The params are LinearLayout params, and the height comes from getStatusBarHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    /**
     * add a status bar view.
     */
    public static void addStatusBarView(Activity act, ViewGroup parent) {
        // Below API 19 nothing is added; otherwise the bar-colored view goes in at index 0, above
        // the parent's existing children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarColor = StatusBarHelper.getThemeStatusBarColor(act);
            View statusBar = createStatusBarView(act, statusBarColor);
            if (statusBar != null) {
                parent.addView(statusBar, 0);
            }
        }
    }

    /**
     * 向viewMain最上方添加一个view
     */
    public static void addViewAtTop(ViewGroup viewMain, View view) {
        if (viewMain == null || view == null) {
            return;
        }
        // Index 0 puts the view before any existing children.
        viewMain.addView(view, 0);
    }


    /**
     * 透明状态栏
     */
    public static void setTransparentStatusBar(Activity act) {
        Window window = act.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api >= 21
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend under the status bar,
            // and the transparent bar color, which takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, shows it through.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // api 19 -> 20
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * get the theme's colorPrimaryDark color value.
     */
    public static int getThemeStatusBarColor(Activity act) {
        if (themeStatusBarColor == 0) {
            TypedValue typedValue = new TypedValue();
            act.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            // Resolves the library's own colorPrimaryDark attribute against this activity's theme,
            // but only on the first call.
            themeStatusBarColor = typedValue.data;
        }
        return themeStatusBarColor;
    }

    /**
     * 读取配置文件的状态栏颜色
     */
    public static int readStatusBarColor(Context context) {
        // This reads the platform attribute rather than the library one used above, falls back to
        // black when unset, and is not cached.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        int color = a.getColor(0, Color.BLACK);
        // The TypedArray must be recycled after the read.
        a.recycle();
        return color;
    }

    /**
     * 获取statusBar高度
     *
     * @return statusBar高度
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        Resources res = ExAppUtils.getResources2();
        // The system dimension is looked up by name; if it is missing, the id is 0 and the
        // fallback below applies.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        // 如果还是获取不到，使用默认值
        if (statusBarHeight <= 0) {
            // The fallback is 24dp on API 23 and 25dp on every other level; dpToPx turns it into
            // pixels for the current density.
            if (Build.VERSION.SDK_INT == 23) {
                statusBarHeight = ExConvertUtils.dpToPx(24f);
            } else {
                statusBarHeight = ExConvertUtils.dpToPx(25f);
            }
        }

        return statusBarHeight;
    }

}
