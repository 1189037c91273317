package com.eldavan.mmmy.center;

import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.AutonymActivity;
import com.eldavan.mmmy.center.activity.IdCardVerifyActivity;
import com.eldavan.mmmy.center.activity.MyDataActivity;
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
public class MyDataTest {
    private static final String PHONE = "13700002222";

    @Rule
    public Backend backend = new Backend();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void typeAndConfirm(AutonymActivity page, String name, String id) throws Exception {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_id)).setText(id);
        Screens.tap(page.findViewById(R.id.tv_confirm));
    }

    @Test
    public void myDataShowsTheStepsAndOpensThemInOrder() throws Exception {
        backend.login(PHONE);
        MyDataActivity myData = Screens.openMyData(Screens.startHome());
        assertEquals("未认证", text(myData, R.id.tv_basic_status));
        assertEquals("未认证", text(myData, R.id.tv_contact_status));
        Screens.tap(myData.findViewById(R.id.ll_identify_root));
        assertEquals(myData.getString(R.string.my_data_one_basic), ShadowToast.getTextOfLatestToast());
        Screens.tap(myData.findViewById(R.id.ll_contact_root));
        assertEquals(myData.getString(R.string.my_data_one_basic), ShadowToast.getTextOfLatestToast());
        Screens.tap(myData.findViewById(R.id.ll_basic_root));
        Screens.next(AutonymActivity.class);
    }

    @Test
    public void realNameChecksTheInputSavesAndThenShowsItReadOnly() throws Exception {
        backend.login(PHONE);
        HomeActivity home = Screens.startHome();
        Screens.tap(Screens.openMyData(home).findViewById(R.id.ll_basic_root));
        AutonymActivity page = Screens.next(AutonymActivity.class);

        String nameWarning = page.getString(R.string.autonym_empty_name_warn);
        typeAndConfirm(page, "", "");
        assertEquals(nameWarning, ShadowToast.getTextOfLatestToast());
        typeAndConfirm(page, "张", "");
        assertEquals(nameWarning, ShadowToast.getTextOfLatestToast());
        typeAndConfirm(page, "Zhang San", "");
        assertEquals(nameWarning, ShadowToast.getTextOfLatestToast());
        typeAndConfirm(page, " 张三 ", "11010119900307123");
        assertEquals(page.getString(R.string.autonym_empty_id_warn), ShadowToast.getTextOfLatestToast());

        typeAndConfirm(page, " 张三 ", "110101199003071234");
        Screens.tapInDialog(R.id.tv_confirm);
        Idle.until(page::isFinishing);
        assertEquals("张三", backend.server.lastCall("memberInfoModify").params.get("trueName"));

        MyDataActivity myData = Screens.openMyData(home);
        assertEquals("已认证", text(myData, R.id.tv_basic_status));
        Screens.tap(myData.findViewById(R.id.ll_phone_root));
        assertEquals(myData.getString(R.string.my_data_two_id), ShadowToast.getTextOfLatestToast());
        Screens.tap(myData.findViewById(R.id.ll_identify_root));
        Screens.next(IdCardVerifyActivity.class);

        Screens.tap(myData.findViewById(R.id.ll_basic_root));
        AutonymActivity browse = Screens.next(AutonymActivity.class);
        assertEquals("110101199003071234", text(browse, R.id.et_id));
        assertFalse(browse.findViewById(R.id.et_name).isEnabled());
        assertEquals(PHONE, text(browse, R.id.tv_phone));
    }

    @Test
    public void leavingTheRealNameFormAsksFirst() throws Exception {
        backend.login(PHONE);
        Screens.tap(Screens.openMyData(Screens.startHome()).findViewById(R.id.ll_basic_root));
        AutonymActivity page = Screens.next(AutonymActivity.class);
        page.onBackPressed();
        Screens.tapInDialog(R.id.tv_stay);
        assertFalse(page.isFinishing());
        page.onBackPressed();
        Screens.tapInDialog(R.id.tv_leave);
        assertTrue(page.isFinishing());
    }
}
