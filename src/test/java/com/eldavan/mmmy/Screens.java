package com.eldavan.mmmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.lib.widget.wheelview.WheelView;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.welcome.activity.WelcomeActivity;

import com.planet.walletx.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the app from screen to screen as the user sees it: waits for the next started activity,
 * builds it, and reads the texts a screen shows.
 */
public final class Screens {
    private Screens() {
    }

    /** Waits for the next activity the app starts and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = app.getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        Idle.until(() -> true);
        return activity;
    }

    /** Starts the app as a returning user does (welcome, then home) and returns the home screen. */
    public static HomeActivity startHome() throws Exception {
        ExSpUtils.putBoolean("app_sp_has_launched", true);
        ExSpUtils.putString("APP_SP_VERSION", ExAppUtils.getVersionName());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(HomeActivity.class);
    }

    /** Taps a bottom tab of home and waits until that page shows the given view. */
    public static void openTab(HomeActivity home, int tab, int shownId) throws Exception {
        tap(((ViewGroup) home.findViewById(R.id.home_tab_view)).getChildAt(tab));
        Idle.until(() -> home.findViewById(shownId) != null && home.findViewById(shownId).isShown());
    }

    /** Home → "me" tab → my data, once the step states from memberInfo show. */
    public static MyDataActivity openMyData() throws Exception {
        return openMyData(startHome());
    }

    public static MyDataActivity openMyData(HomeActivity home) throws Exception {
        openTab(home, 4, R.id.ll_my_data_root);
        tap(home.findViewById(R.id.ll_my_data_root));
        MyDataActivity myData = next(MyDataActivity.class);
        Idle.until(() -> ((TextView) myData.findViewById(R.id.tv_basic_status)).getText().length() > 0);
        return myData;
    }

    /** Taps a view of the dialog shown last, and lets the main looper run. */
    public static void tapInDialog(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        tap(dialog.findViewById(id));
    }

    /**
     * Taps a control as a finger does: scrolls it into sight where its screen scrolls, checks that
     * it is shown with a size inside its window, and sends a touch down and up at its centre
     * through that window.
     */
    public static void tap(View view) throws Exception {
        if (view != null) relayout(view.getRootView());
        settle();
        String name = String.valueOf(view);
        assertTrue(name + " is not shown", view != null && view.isShown());
        // Each scrolling parent brings the rectangle into its sight; the window itself does not pan.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ((ViewGroup) child.getParent()).requestChildRectangleOnScreen(child, new Rect(rect), true);
            rect.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        }
        settle();
        View window = view.getRootView();
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name + " is outside its window", view.getGlobalVisibleRect(seen)
                && seen.intersect(0, 0, window.getWidth(), window.getHeight()));
        float x = seen.exactCenterX();
        float y = seen.exactCenterY();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Idle.until(() -> true);
    }

    /** Confirms the code dialog shown last with a code other than the one sent, and returns it. */
    public static Dialog enterWrongCode(String sent) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText("000000".equals(sent) ? "111111" : "000000");
        tapInDialog(R.id.tv_confirm);
        return dialog;
    }

    /** Turns the wheel of the bottom picker shown last to a row and confirms it. */
    public static void pickInPopup(int index) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wheel_list)).setCurrentItem(index);
        tap(popup.getContentView().findViewById(R.id.tv_date_picker_confirm));
    }

    /** Lays a list out tall enough to bind every row, as scrolling through it would. */
    public static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Taps the shown text under a view as a finger does, scrolling a list on until its row comes. */
    public static void tapText(View root, String text) throws Exception {
        tapInRow(root, text, View.NO_ID);
    }

    /** Taps the view with the id in the row of a list that shows (within a text) the text, as a finger does. */
    public static void tapInRow(View list, String text, int id) throws Exception {
        relayout(list.getRootView());
        settle();
        boolean whole = id == View.NO_ID;
        View view = find(list, text, whole);
        while (view == null && (list.canScrollVertically(1) || list.canScrollHorizontally(1))) {
            list.scrollBy(list.canScrollHorizontally(1) ? list.getWidth() / 2 : 0, list.canScrollVertically(1) ? list.getHeight() / 2 : 0);
            settle();
            view = find(list, text, whole);
        }
        assertTrue("no \"" + text + "\" shown", view != null);
        if (id != View.NO_ID) {
            while (view.getParent() != list) view = (View) view.getParent();
            view = view.findViewById(id);
        }
        tap(view);
    }

    /** Drags a finger up (to see more of a list) or down (to pull it) a shown view, over half its height. */
    public static void drag(View view, boolean up) throws Exception {
        relayout(view.getRootView());
        settle();
        Rect seen = new Rect();
        assertTrue(view + " is not shown", view.isShown() && view.getGlobalVisibleRect(seen));
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        float x = seen.exactCenterX();
        float from = seen.top + seen.height() * (up ? 0.75f : 0.25f);
        float to = seen.top + seen.height() * (up ? 0.25f : 0.75f);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        // The finger rests before it lifts, so the list stops rather than flings.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, to, 0));
        Idle.until(() -> true);
    }

    /** Has the window measured and laid out anew, undoing a list laid out by hand to read it whole. */
    private static void relayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) relayout(((ViewGroup) view).getChildAt(i));
        }
        view.requestLayout();
    }

    /** Runs the main looper a frame on, so that layout requested since then is done. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
    }

    private static View find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (whole ? text.equals(((TextView) view).getText().toString())
                : ((TextView) view).getText().toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
