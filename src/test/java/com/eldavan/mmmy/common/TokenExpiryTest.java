package com.eldavan.mmmy.common;

import android.widget.TextView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.center.activity.LoginActivity;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.common.activity.TransparentActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aTokenTheServerNoLongerTakesLogsOutAndLeadsToTheLogin() throws Exception {
        // Signed in on this phone, but the server has ended that session.
        AppAdminUser.getInstance().setToken("ended-session");
        AppAdminUser.getInstance().setMemberId("M10001");
        AppAdminUser.getInstance().setPhoneNo("15600009999");
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 4, R.id.ll_my_data_root);
        Screens.tap(home.findViewById(R.id.ll_my_data_root));
        Screens.next(MyDataActivity.class);

        TransparentActivity expired = Screens.next(TransparentActivity.class);
        assertFalse(AppAdminUser.getInstance().isLogin());
        assertEquals(home.getString(R.string.my_no_login), ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.confirm));
        Screens.next(LoginActivity.class);
        Idle.until(expired::isFinishing);
    }
}
