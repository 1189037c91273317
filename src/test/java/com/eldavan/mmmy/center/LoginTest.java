package com.eldavan.mmmy.center;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.center.activity.LoginActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";

    @Rule
    public Backend backend = new Backend();

    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** From the "me" tab: tap the phone line to open the login screen. */
    private LoginActivity openLogin(HomeActivity home) throws Exception {
        Screens.openTab(home, 4, R.id.tv_phone);
        Screens.tap(home.findViewById(R.id.tv_phone));
        return Screens.next(LoginActivity.class);
    }

    @Test
    public void loginBySmsCodeShowsTheMaskedPhoneInTheCentre() throws Exception {
        HomeActivity home = Screens.startHome();
        LoginActivity login = openLogin(home);
        type(login.findViewById(R.id.cet_phone), PHONE);
        Screens.tap(login.findViewById(R.id.tv_get_sms));
        Idle.until(() -> backend.server.smsCode(PHONE) != null);
        Idle.until(() -> !login.findViewById(R.id.tv_get_sms).isEnabled()
                && ((TextView) login.findViewById(R.id.tv_get_sms)).getText().toString().contains("60"));
        type(login.findViewById(R.id.et_sms), backend.server.smsCode(PHONE));
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        Screens.tap(login.findViewById(R.id.ctv_agree));
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        Screens.tap(login.findViewById(R.id.tv_login));
        Idle.until(login::isFinishing);

        assertTrue(AppAdminUser.getInstance().isLogin());
        Idle.until(() -> "138****5678".equals(((TextView) home.findViewById(R.id.tv_phone)).getText().toString()));
    }

    @Test
    public void getCodeChecksThePhoneAndTheResendWait() throws Exception {
        LoginActivity login = openLogin(Screens.startHome());
        View getCode = login.findViewById(R.id.tv_get_sms);
        Screens.tap(getCode);
        assertEquals(login.getString(R.string.login_toast_empty_phone), ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.cet_phone), "12345");
        Thread.sleep(1300);
        Screens.tap(getCode);
        assertEquals(login.getString(R.string.login_toast_wrong_phone), ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.cet_phone), PHONE);
        ExSpUtils.putLong("app_sp_send_sms_cod_timestamp", System.currentTimeMillis());
        Thread.sleep(1300);
        Screens.tap(getCode);
        assertEquals(login.getString(R.string.login_toast_wait), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.server.lastCall("sendMobileAuthCode"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin(Screens.startHome());
        type(login.findViewById(R.id.cet_phone), PHONE);
        Screens.tap(login.findViewById(R.id.tv_get_sms));
        Idle.until(() -> backend.server.smsCode(PHONE) != null);
        type(login.findViewById(R.id.et_sms), "000000".equals(backend.server.smsCode(PHONE)) ? "111111" : "000000");
        Screens.tap(login.findViewById(R.id.ctv_agree));
        Screens.tap(login.findViewById(R.id.tv_login));
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppAdminUser.getInstance().isLogin());
    }
}
