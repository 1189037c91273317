package com.eldavan.mmmy.center;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.center.activity.MyOrderActivity;
import com.eldavan.mmmy.center.activity.MyOtherOrderActivity;
import com.eldavan.mmmy.center.activity.SettingsActivity;
import com.eldavan.mmmy.center.fragment.CenterFragment;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {
    @Rule
    public Backend backend = new Backend();

    /** The centre's own recommend list (the home page has a list under the same id). */
    private static RecyclerView recommendList(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CenterFragment) return fragment.getView().findViewById(R.id.rv_recommend_list);
        }
        throw new AssertionError("no centre");
    }

    private HomeActivity openCentre() throws Exception {
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 4, R.id.tv_phone);
        return home;
    }

    private static void tap(HomeActivity home, int id, Class<?> expected) throws Exception {
        Screens.tap(home.findViewById(id));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCentreFollowsTheLoginAndItsEntriesOpenTheirScreens() throws Exception {
        HomeActivity home = openCentre();
        assertEquals(home.getString(R.string.my_no_login), ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        tap(home, R.id.ll_my_order_root, FakeActivity.class);
        backend.login("13900001111");
        AppMonitor.getInstance().notifyLoginSuccess("");
        assertEquals("139****1111", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        RecyclerView list = recommendList(home);
        Idle.until(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(Screens.texts(Screens.laidOut(list)).contains("星球闪借"));

        tap(home, R.id.ll_my_data_root, MyDataActivity.class);
        tap(home, R.id.ll_my_order_root, MyOrderActivity.class);
        tap(home, R.id.ll_settings_root, SettingsActivity.class);
        tap(home, R.id.ll_about_root, XyWebActivity.class);
        Screens.tap(home.findViewById(R.id.ll_recommend_more));
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.TAB_BILL, more.getIntExtra("home_tab", -1));
    }

    @Test
    public void inCheckModeTheCentreRecommendsArticlesAndHidesMyData() throws Exception {
        backend.server.seed.put("versionType", "1");
        backend.login("13900001111");
        HomeActivity home = openCentre();
        assertEquals(View.GONE, home.findViewById(R.id.ll_my_data_root).getVisibility());
        RecyclerView list = recommendList(home);
        Idle.until(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(Screens.texts(Screens.laidOut(list)).contains("贷款攻略第1篇"));
        tap(home, R.id.ll_my_order_root, MyOtherOrderActivity.class);
    }
}
