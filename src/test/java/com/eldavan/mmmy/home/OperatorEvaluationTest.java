package com.eldavan.mmmy.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.activity.OperatorActivity;
import com.eldavan.mmmy.home.activity.OperatorResultActivity;
import com.eldavan.mmmy.home.activity.PayActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorEvaluationTest {
    private static final String PHONE = "13100008888";

    @Rule
    public Backend backend = new Backend();

    @Before
    public void checkModeHome() {
        backend.server.seed.put("versionType", "1");
    }

    private static View homePage() throws Exception {
        HomeActivity home = Screens.startHome();
        View page = home.findViewById(R.id.fl_home_container);
        Idle.until(() -> Screens.texts(page).contains("运营商认证"));
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheTileAsksForTheLoginFirst() throws Exception {
        Screens.tapText(homePage(), "运营商认证");
        Screens.next(FakeActivity.class);
    }

    @Test
    public void aPaidEvaluationIsConfirmedBySmsAndShowsTheMonthlyChart() throws Exception {
        backend.login(PHONE);
        Screens.tapText(homePage(), "运营商认证");
        OperatorActivity form = Screens.next(OperatorActivity.class);
        ((EditText) form.findViewById(R.id.et_input_name)).setText("郑一");
        ((EditText) form.findViewById(R.id.et_input_id)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.et_input_phone)).setText(PHONE);
        ((EditText) form.findViewById(R.id.et_input_password)).setText("12345");
        Screens.tap(form.findViewById(R.id.tv_check_now));
        assertEquals(form.getString(R.string.operator_toast_error_password), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_input_password)).setText("123456");
        Screens.tap(form.findViewById(R.id.tv_check_now));

        ShadowActivity.IntentForResult[] sheetIntent = new ShadowActivity.IntentForResult[1];
        Idle.until(() -> (sheetIntent[0] = shadowOf(form).getNextStartedActivityForResult()) != null && sheetIntent[0].requestCode >= 0);
        shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.TYPE_OPERATOR, sheetIntent[0].intent.getIntExtra(PayActivity.TYPE_KEY, -1));
        PayActivity sheet = Robolectric.buildActivity(PayActivity.class, sheetIntent[0].intent).setup().get();
        PayTask.setNextResultStatus("9000");
        Screens.tap(sheet.findViewById(R.id.tv_pay));
        Idle.until(sheet::isFinishing);
        String order = backend.server.payNewestOrder();
        shadowOf(form).receiveResult(sheetIntent[0].intent, Activity.RESULT_OK, null);

        Idle.until(() -> backend.server.smsCode(order) != null);
        assertEquals("123456", backend.server.lastCall("riskApply").params.get("pwd"));
        // The code dialog, not the loading one shown while applying.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        // A wrong code asks for the code again, for the same paid order.
        Dialog first = Screens.enterWrongCode(backend.server.smsCode(order));
        Idle.until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_code)).setText(backend.server.smsCode(order));
        Screens.tapInDialog(R.id.tv_confirm);
        OperatorResultActivity report = Screens.next(OperatorResultActivity.class);
        Idle.until(() -> backend.server.lastCall("riskResult") != null && text(report, R.id.tv_count_title).contains("年"));
        String month = text(report, R.id.tv_count_title);
        Screens.tap(report.findViewById(R.id.iv_pre));
        assertNotEquals(month, text(report, R.id.tv_count_title));
        Screens.tap(report.findViewById(R.id.iv_next));
        assertEquals(month, text(report, R.id.tv_count_title));
    }
}
