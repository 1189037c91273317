package com.eldavan.mmmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        ((ViewGroup) home.findViewById(R.id.home_tab_view)).getChildAt(tab).performClick();
        Idle.until(() -> home.findViewById(shownId) != null && home.findViewById(shownId).isShown());
    }

    /** Home → "me" tab → my data, once the step states from memberInfo show. */
    public static MyDataActivity openMyData() throws Exception {
        return openMyData(startHome());
    }

    public static MyDataActivity openMyData(HomeActivity home) throws Exception {
        openTab(home, 4, R.id.ll_my_data_root);
        home.findViewById(R.id.ll_my_data_root).performClick();
        MyDataActivity myData = next(MyDataActivity.class);
        Idle.until(() -> ((TextView) myData.findViewById(R.id.tv_basic_status)).getText().length() > 0);
        return myData;
    }

    /** Taps a view of the dialog shown last, and lets the main looper run. */
    public static void tapInDialog(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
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
    public static void pickInPopup(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wheel_list)).setCurrentItem(index);
        popup.getContentView().findViewById(R.id.tv_date_picker_confirm).performClick();
    }

    /** Lays a list out tall enough to bind every row, as scrolling through it would. */
    public static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Taps the shown text under a view, or its nearest clickable parent, as a finger does. */
    public static void tapText(View root, String text) throws Exception {
        View view = find(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Idle.until(() -> true);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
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
