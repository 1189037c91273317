/*
 * Measures views, reads screen size and on-screen positions, captures an activity's window as a
 * bitmap, and dims a window. It also hands out view IDs and snaps display density to a fixed set
 * of scales. Screen-size and density helpers read display data through the context returned by
 * ExAppUtils.getContext(), so that context must be available before they run. The ID counter is an
 * AtomicInteger updated by compare-and-set, so it can be used from several threads.
 */
package com.eldavan.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

public class ExViewUtils {

    /**
     * 160 dpi is Android's baseline density, so densityDpi / 160 gives the display's scale factor.
     */
    private static final float BASE_DENSITY_DPI = 160.0F;
    private static final float DENSITY_1X = 1.0F;
    private static final float DENSITY_1_5X = 1.5F;
    private static final float DENSITY_2X = 2.0F;
    private static final float DENSITY_3X = 3.0F;
    private static final float DENSITY_4X = 4.0F;

    private ExViewUtils() {
        throw new UnsupportedOperationException("You shouldn't instantiate this!!!");
    }

    /**
     * 获取WindowManager对象
     *
     * @return WindowManager
     */
    private static WindowManager getWindowManager() {
        return (WindowManager) ExAppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 请求焦点
     *
     * @param view 需要获取焦点的View
     */
    public static void requestFocusable(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * 测量指定view的高度(无约束)
     *
     * @param view view
     * @return view的高
     */
    public static int measureHeight(View view) {
        return measureHeight(view, 0);
    }

    /**
     * 测量指定view是高度(指定约束)
     *
     * @param view        view
     * @param measureSpec 约定
     * @return view的高
     */
    public static int measureHeight(View view, int measureSpec) {
        // measureSpec is passed as the mode with size 0. A value of 0 means UNSPECIFIED and yields
        // the view's natural height, while EXACTLY or AT_MOST cap it at 0. Both dimensions are
        // measured and stored on the view as a side effect.
        if (view == null) {
            return 0;
        }
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, measureSpec),
                View.MeasureSpec.makeMeasureSpec(0, measureSpec));
        return view.getMeasuredHeight();
    }

    /**
     * 测量指定view的宽度(无约束)
     *
     * @param view view
     * @return view的宽
     */
    public static int measureWidth(View view) {
        return measureWidth(view, 0);
    }

    /**
     * 测量指定view的宽度(指定约束)
     *
     * @param view        view
     * @param measureSpec 约束
     * @return view的宽
     */
    public static int measureWidth(View view, int measureSpec) {
        if (view == null) {
            return 0;
        }
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, measureSpec),
                View.MeasureSpec.makeMeasureSpec(0, measureSpec));
        return view.getMeasuredWidth();
    }


    /**
     * 获取View相对于屏幕左上角顶点的x坐标
     *
     * @param view 指定的View对象
     * @return int x坐标
     */
    public static int getLocationX(View view) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, measured from the screen's
        // top-left corner.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * 获取View相对于屏幕左上角顶点的y坐标
     *
     * @param view 指定的View对象
     * @return int y坐标
     */
    public static int getLocationY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static String getScreenResolution() {
        String result = "";
        try {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Produces a string such as "1080×2340" with a multiplication sign; any exception
            // yields the empty string.
            result = point.x + "×" + point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }


    /**
     * 获取Activity截屏
     *
     * @param activity activity
     * @return Bitmap
     */
    public static Bitmap captureScreenshot(Activity activity) {
        Bitmap bitmap;
        try {
            View screenView = activity.getWindow().getDecorView();
            screenView.setDrawingCacheEnabled(true);
            screenView.buildDrawingCache();
            bitmap = screenView.getDrawingCache();
            Rect frame = new Rect();
            // frame.top of the visible display frame is taken as the status bar height, and that
            // many rows are cut from the top of the cache.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            int height = point.y;
            // Example: a 1080×2340 display with frame.top 80 yields a 1080×2260 bitmap starting at
            // row 80. If the cache is smaller than the requested region, createBitmap throws and
            // the method returns null.
            bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
            screenView.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * 设置屏幕透明度
     *
     * @param alpha 0-1之间 1为完全不透明
     */
    public static void setWindowAlpha(Context context, float alpha) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = alpha;
                // Same as ExUtils.setWindowAlpha: exactly 1 clears FLAG_DIM_BEHIND, any other
                // value adds it, and the updated attributes are applied last.
                if (alpha == 1) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    private static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

    /**
     * 自定义ViewId生成器
     */
    public static int generateViewId() {
        int originId;
        int finalId;
        // Retries whenever another thread changed the counter between the read and the
        // compare-and-set, so concurrent callers never receive the same value from one counter
        // state.
        for (; ; ) {
            originId = viewIdGenerator.get();
            finalId = originId + 1;
            // Wrapping past 0xFFFFFF back to 1 keeps IDs in 1..0xFFFFFF, so the top byte is always
            // 0 and 0 is never returned. At 0xFFFFFF the caller gets 0xFFFFFF and the counter
            // becomes 1.
            if (finalId > 0xFFFFFF) {
                finalId = 1;
            }
            if (viewIdGenerator.compareAndSet(originId, finalId)) {
                break;
            }
        }
        return originId;
    }

    /**
     * 获取密度缩放
     *
     * @return 密度缩放
     */
    public static float getDensityScale() {
        float densityScale = ExAppUtils.getContext().getResources().getDisplayMetrics().densityDpi / BASE_DENSITY_DPI;
        // Rounds the scale up to 1.5, 2, 3 or 4. For example, 160 dpi (1.0) gives 1.5, 420 dpi
        // (2.625) gives 3, and anything above 3, such as 640 dpi, gives 4.
        if (densityScale <= DENSITY_1_5X) {
            densityScale = DENSITY_1_5X;
        } else if (densityScale <= DENSITY_2X) {
            densityScale = DENSITY_2X;
        } else if (densityScale <= DENSITY_3X) {
            densityScale = DENSITY_3X;
        } else {
            densityScale = DENSITY_4X;
        }
        return densityScale;
    }

    /**
     * 对color值进行缩放计算，结果为完全不透明的颜色
     *
     * @param start 浅色
     * @param end   深色
     * @param ratio 缩放比例 0~1
     * @return 缩放后的color
     */
    public static int blendColors(int start, int end, float ratio) {
        // 1: 取出 color 的每个色值 R/G/B

        int rColor = start >> 16 & 0xff;
        // Shift binds tighter than &, so each of these lines extracts one 8-bit channel; the alpha
        // bytes of start and end are ignored.
        int gColor = start >> 8 & 0xff;
        int bColor = start & 0xff;
        // 2: 计算色值的差值
        int rr = (end >> 16 & 0xff) - rColor;
        int gr = (end >> 8 & 0xff) - gColor;
        int br = (end & 0xff) - bColor;

        // 3: 色值的改变
        rColor = (int) (rColor + rr * ratio);
        // Each channel moves linearly from start toward end and the cast truncates. Black to white
        // at ratio 0.5 gives 127 per channel, 0xFF7F7F7F. A ratio outside 0..1 can push a channel
        // out of 0..255, so its bits spill into the neighbouring channel.
        gColor = (int) (gColor + gr * ratio);
        bColor = (int) (bColor + br * ratio);
        // alpha 固定为 0xff
        return 0xff000000 | rColor << 16 | gColor << 8 | bColor;
    }
}
