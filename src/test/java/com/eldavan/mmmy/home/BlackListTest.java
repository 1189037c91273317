package com.eldavan.mmmy.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.BlackListActivity;
import com.eldavan.mmmy.home.activity.BlackResultActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.activity.PayActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void signedInOnTheCheckModeHome() throws Exception {
        backend.server.seed.put("versionType", "1");
        backend.login("13200007777");
    }

    private static BlackListActivity openBlackList() throws Exception {
        HomeActivity home = Screens.startHome();
        View page = home.findViewById(R.id.fl_home_container);
        Idle.until(() -> Screens.texts(page).contains("信用黑名单检测"));
        Screens.tapText(page, "信用黑名单检测");
        return Screens.next(BlackListActivity.class);
    }

    private static void fill(BlackListActivity form, String name, String id, String phone) throws Exception {
        ((EditText) form.findViewById(R.id.et_input_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_input_id)).setText(id);
        ((EditText) form.findViewById(R.id.et_input_phone)).setText(phone);
        Screens.tap(form.findViewById(R.id.tv_check_now));
    }

    /** A valid form with no paid order opens the pay sheet for a result. */
    private static ShadowActivity.IntentForResult checkAndPay(BlackListActivity form) throws Exception {
        fill(form, "吴十", "11010519491231002X", "13200007777");
        // Earlier plain starts sit in the same record, without a request code: pass over them.
        ShadowActivity.IntentForResult[] sheet = new ShadowActivity.IntentForResult[1];
        Idle.until(() -> (sheet[0] = shadowOf(form).getNextStartedActivityForResult()) != null && sheet[0].requestCode >= 0);
        assertEquals(PayActivity.class.getName(), sheet[0].intent.getComponent().getClassName());
        shadowOf(form).getNextStartedActivity();
        return sheet[0];
    }

    @Test
    public void theFormIsCheckedFieldByField() throws Exception {
        BlackListActivity form = openBlackList();
        String badName = form.getString(R.string.black_toast_error_empty_name);
        fill(form, "", "", "");
        assertEquals(badName, ShadowToast.getTextOfLatestToast());
        fill(form, "Tom", "", "");
        assertEquals(badName, ShadowToast.getTextOfLatestToast());
        fill(form, "吴十", "11010519491231002", "");
        assertEquals(form.getString(R.string.black_toast_error_wrong_id), ShadowToast.getTextOfLatestToast());
        fill(form, "吴十", "11010519491231002x", "");
        assertEquals(form.getString(R.string.black_toast_error_empty_phone), ShadowToast.getTextOfLatestToast());
        fill(form, "吴十", "11010519491231002x", "2320000777");
        assertEquals(form.getString(R.string.black_toast_error_wrong_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidOrderLeavesTheSheetOpen() throws Exception {
        ShadowActivity.IntentForResult sheetIntent = checkAndPay(openBlackList());
        PayActivity sheet = Robolectric.buildActivity(PayActivity.class, sheetIntent.intent).setup().get();
        Screens.tap(sheet.findViewById(R.id.tv_pay));
        Idle.until(() -> sheet.getString(R.string.pay_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isFinishing());
        assertEquals("credit_evaluation", backend.server.lastCall("riskPay").params.get("queryType"));
    }

    @Test
    public void aPaidOrderIsPolledAppliedAndItsReportShown() throws Exception {
        BlackListActivity form = openBlackList();
        ShadowActivity.IntentForResult sheetIntent = checkAndPay(form);
        PayActivity sheet = Robolectric.buildActivity(PayActivity.class, sheetIntent.intent).setup().get();
        PayTask.setNextResultStatus("9000");
        Screens.tap(sheet.findViewById(R.id.tv_pay));
        Idle.until(sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // A check that fails while the order is polled does not end the poll.
        backend.server.failNext("riskCheck");
        shadowOf(form).receiveResult(sheetIntent.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_wait_pay_result).getVisibility());
        Thread.sleep(200);
        Idle.until(() -> backend.server.calls("riskCheck").size() >= 3);
        assertNotNull(backend.server.payNewestOrder());
        BlackResultActivity report = Screens.next(BlackResultActivity.class);
        assertTrue(form.isFinishing());
        Idle.until(() -> backend.server.lastCall("riskResult") != null);
        Idle.until(() -> "1".equals(((TextView) report.findViewById(R.id.tv_item_4)).getText().toString()));
    }
}
