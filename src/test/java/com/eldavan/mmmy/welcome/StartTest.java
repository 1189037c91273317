package com.eldavan.mmmy.welcome;

import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.welcome.activity.PicGuideActivity;
import com.eldavan.mmmy.welcome.activity.WelcomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void firstLaunchGoesThroughTheGuideToHome() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        PicGuideActivity guide = Screens.next(PicGuideActivity.class);
        Screens.tap(guide.findViewById(R.id.iv_go));
        HomeActivity home = Screens.next(HomeActivity.class);
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts.toString(), texts.contains("首页"));
        assertTrue(ExSpUtils.getBoolean("app_sp_has_launched"));
    }

    @Test
    public void laterLaunchesGoStraightHome() throws Exception {
        Screens.startHome();
        assertEquals("xqdc", backend.server.lastCall("configSetting").params.get("channel"));
    }

    @Test
    public void aFailedConfigLoadShowsTheRetryPageAndRetryMovesOn() throws Exception {
        backend.server.failNext("configSetting");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Idle.until(() -> welcome.findViewById(R.id.tv_net_error_refresh) != null);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        Screens.tap(welcome.findViewById(R.id.tv_net_error_refresh));
        Screens.next(PicGuideActivity.class);
    }
}
