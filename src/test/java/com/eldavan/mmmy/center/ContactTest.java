package com.eldavan.mmmy.center;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.ContactActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Rule
    public Backend backend = new Backend();

    /** The phone's contacts: row 1 and row 2, as the contacts provider answers a picked URI. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            if ("1".equals(id)) cursor.addRow(new Object[]{"138 0013-8000", "赵 六"});
            if ("2".equals(id)) cursor.addRow(new Object[]{"139-0000-1234", "钱七"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signedInWithTheFirstThreeSteps() throws Exception {
        backend.login("13400005555");
        backend.passRealNameAndIdCard("孙八", "110101199202021238");
        backend.call("operatorVerify", "phoneNo", "13400005555", "serviceCode", "123456");
        backend.call("operatorVerifyAdvance");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    private static void pickRelation(ContactActivity page, int row, int index) throws Exception {
        Screens.tap(page.findViewById(row));
        Screens.pickInPopup(index);
    }

    private static void pickPhone(ContactActivity page, int row, String contact) throws Exception {
        Screens.tap(page.findViewById(row));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/" + contact)));
    }

    private static void confirmExpecting(ContactActivity page, int message) throws Exception {
        Screens.tap(page.findViewById(R.id.tv_confirm));
        assertEquals(page.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsArePickedCheckedInOrderAndSaved() throws Exception {
        Screens.tap(Screens.openMyData().findViewById(R.id.ll_contact_root));
        ContactActivity page = Screens.next(ContactActivity.class);

        confirmExpecting(page, R.string.contact_toast_empty_relation);
        pickRelation(page, R.id.ll_direct_relation_root, 0);
        confirmExpecting(page, R.string.contact_toast_empty_phone);

        Screens.tap(page.findViewById(R.id.ll_direct_phone_root));
        Screens.tapInDialog(R.id.tv_confirm);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.onRequestPermissionsResult(0xA0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("13800138000", ((TextView) page.findViewById(R.id.tv_direct_phone)).getText().toString());
        assertEquals("赵六", ((EditText) page.findViewById(R.id.et_direct_name)).getText().toString());

        ((EditText) page.findViewById(R.id.et_direct_name)).setText(" ");
        confirmExpecting(page, R.string.name_null);
        ((EditText) page.findViewById(R.id.et_direct_name)).setText("赵老六");
        confirmExpecting(page, R.string.contact_toast_empty_relation);
        pickRelation(page, R.id.ll_other_relation_root, 4);
        confirmExpecting(page, R.string.contact_toast_empty_phone);
        pickPhone(page, R.id.ll_other_phone_root, "2");

        Screens.tap(page.findViewById(R.id.tv_confirm));
        Idle.until(page::isFinishing);
        JSONObject saved = JSON.parseObject(backend.server.lastCall("saveUserInfo").params.get("contactInfo"));
        assertEquals("赵老六", saved.getString("name"));
        assertEquals("5", saved.getString("relation_spare"));
        assertEquals("13900001234", saved.getString("mobile_spare"));
    }

    @Test
    public void savedContactsOpenReadOnly() throws Exception {
        backend.call("saveUserInfo", "contactInfo", "{\"relation\":\"2\",\"mobile\":\"13800138000\",\"name\":\"赵六\","
                + "\"relation_spare\":\"6\",\"mobile_spare\":\"13900001234\",\"name_spare\":\"钱七\"}");
        Screens.tap(Screens.openMyData().findViewById(R.id.ll_contact_root));
        ContactActivity page = Screens.next(ContactActivity.class);
        assertEquals("配偶", ((TextView) page.findViewById(R.id.tv_direct_relation)).getText().toString());
        assertEquals("钱七", ((EditText) page.findViewById(R.id.et_other_name)).getText().toString());
        assertFalse(page.findViewById(R.id.ll_other_phone_root).isEnabled());
    }
}
