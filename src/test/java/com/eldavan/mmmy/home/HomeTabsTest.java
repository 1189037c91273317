package com.eldavan.mmmy.home;

import android.view.View;
import android.view.ViewGroup;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Rule
    public Backend backend = new Backend();

    /** Taps a bottom tab and waits until its page shows the given text. */
    private void tab(HomeActivity home, int index, final String expected) throws Exception {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tab_view);
        Screens.tap(tabs.getChildAt(index));
        final View page = home.findViewById(R.id.fl_home_container);
        Idle.until(() -> Screens.texts(page).contains(expected));
    }

    @Test
    public void eachTabOpensWithTheBackendsData() throws Exception {
        HomeActivity home = Screens.startHome();
        View page = home.findViewById(R.id.fl_home_container);
        Idle.until(() -> Screens.texts(page).contains("星球闪借"));
        tab(home, 1, "综合排序");
        Idle.until(() -> Screens.texts(page).contains("星球闪借"));
        assertTrue(backend.server.lastCall("productQuery").params.get("configId").equals("101"));
        tab(home, 2, "添加账单");
        tab(home, 3, "房贷计算器");
        tab(home, 4, "未登录");
        tab(home, 0, "今日推荐");
    }
}
