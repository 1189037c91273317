package com.eldavan.mmmy.center;

import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.center.activity.OperatorAuthActivity;
import com.moxie.client.MainActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OperatorTest {
    private static final String PHONE = "13500004444";

    @Rule
    public Backend backend = new Backend();

    @Before
    public void signedInWithRealNameAndIdCard() throws Exception {
        backend.login(PHONE);
        backend.passRealNameAndIdCard("王五", "110101199101011236");
    }

    @Test
    public void myDataStartsTheCarrierImportWhichReportsTheServiceFault() throws Exception {
        MyDataActivity myData = Screens.openMyData();
        assertEquals("已认证", ((TextView) myData.findViewById(R.id.tv_identify_status)).getText().toString());
        Screens.tap(myData.findViewById(R.id.ll_contact_root));
        assertEquals(myData.getString(R.string.my_data_three_operator), ShadowToast.getTextOfLatestToast());

        Screens.tap(myData.findViewById(R.id.ll_phone_root));
        Screens.next(MainActivity.class);
        assertEquals("导入失败(魔蝎数据服务异常)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServicePasswordAuthorisesTheCarrier() throws Exception {
        OperatorAuthActivity.launch(Screens.startHome());
        OperatorAuthActivity page = Screens.next(OperatorAuthActivity.class);
        assertEquals(PHONE, ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
        EditText password = page.findViewById(R.id.et_pwd);
        password.setText("  12345 ");
        assertFalse(page.findViewById(R.id.tv_confirm).isEnabled());
        password.setText("123456");
        assertTrue(page.findViewById(R.id.tv_confirm).isEnabled());
        Screens.tap(page.findViewById(R.id.tv_confirm));
        Idle.until(page::isFinishing);
        assertEquals("123456", backend.server.lastCall("operatorVerify").params.get("serviceCode"));
        assertTrue(backend.call("memberInfo").contains("\"operatorVerify\":true"));
    }
}
