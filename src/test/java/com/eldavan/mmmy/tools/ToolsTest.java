package com.eldavan.mmmy.tools;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.lib.widget.wheelview.WheelView;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.tools.activity.DepositInterestActivity;
import com.eldavan.mmmy.tools.activity.HouseLoanActivity;
import com.eldavan.mmmy.tools.activity.HouseResultActivity;
import com.eldavan.mmmy.tools.activity.RefundActivity;
import com.eldavan.mmmy.tools.activity.RefundResultActivity;
import com.eldavan.mmmy.tools.activity.YearBonusActivity;
import com.eldavan.mmmy.tools.activity.YearBonusResultActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four calculators of the tools tab, each checked against a hand computation. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public Backend backend = new Backend();

    private static <T extends Activity> T openTool(int entry, Class<T> tool) throws Exception {
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 3, entry);
        Screens.tap(home.findViewById(entry));
        return Screens.next(tool);
    }

    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void type(Activity page, int id, String text) throws Exception {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void computeExpecting(Activity form, String message) throws Exception {
        Screens.tap(form.findViewById(R.id.tv_compute));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens a date row and turns the three wheels to a day. */
    private static void pickDate(Activity page, int row, int year, int month, int day) throws Exception {
        Screens.tap(page.findViewById(row));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wheel_date_year)).setCurrentItem(year - 1960);
        ((WheelView) picker.findViewById(R.id.wheel_date_month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.wheel_date_day)).setCurrentItem(day - 1);
        Screens.tap(picker.findViewById(R.id.tv_date_picker_confirm));
    }

    @Test
    public void aMortgageIsScheduledByEitherMethod() throws Exception {
        HouseLoanActivity form = openTool(R.id.ll_house_loan_root, HouseLoanActivity.class);
        Screens.tap(form.findViewById(R.id.ctv_commercial_loan));
        Screens.tap(form.findViewById(R.id.tv_compute));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("金额"));
        type(form, R.id.et_single_sum, "0");
        computeExpecting(form, form.getString(R.string.house_loan_toast_not_zero));
        type(form, R.id.et_single_sum, "100");
        Screens.tap(form.findViewById(R.id.ll_deadline_root));
        Screens.pickInPopup(1);
        assertEquals("4.90", text(form, R.id.tv_commercial_interest));
        Screens.tap(form.findViewById(R.id.tv_compute));

        // 1,000,000 at 4.9 % over 120 months: 10557.74 a month, 266928.75 interest in all.
        HouseResultActivity result = Screens.next(HouseResultActivity.class);
        assertEquals("10557.74", text(result, R.id.tv_month_pay));
        assertEquals("26.69", text(result, R.id.tv_interest_pay));
        assertEquals("126.69", text(result, R.id.tv_total_pay));
        assertEquals(120, ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Screens.tap(result.findViewById(R.id.ctv_tab2));
        // Equal principal: 8333.33 + 4083.33 interest in the first month.
        Idle.until(() -> "12416.67".equals(text(result, R.id.tv_month_pay)));
        assertEquals("2", backend.server.lastCall("loanHouse").params.get("refundType"));
    }

    @Test
    public void aTermDepositEarnsItsRate() throws Exception {
        DepositInterestActivity form = openTool(R.id.ll_deposit_root, DepositInterestActivity.class);
        computeExpecting(form, form.getString(R.string.deposit_toast_error_empty_sum));
        type(form, R.id.et_input_sum, "2");
        Screens.tap(form.findViewById(R.id.ctv_tab_fix));
        computeExpecting(form, form.getString(R.string.deposit_toast_error_empty_fix_month));
        Screens.tap(form.findViewById(R.id.ll_month_root));
        Screens.pickInPopup(2);
        Screens.tap(form.findViewById(R.id.tv_compute));
        // 20,000 for a year at 1.75 %.
        Idle.until(() -> "350.00".equals(text(form, R.id.tv_interest)));
        assertEquals("20350.00", text(form, R.id.tv_total));
    }

    @Test
    public void aBonusIsTaxedByTheConfiguredRates() throws Exception {
        YearBonusActivity form = openTool(R.id.ll_bonus_root, YearBonusActivity.class);
        computeExpecting(form, form.getString(R.string.year_bonus_toast_empty_input));
        type(form, R.id.et_input_sum, "36000");
        Screens.tap(form.findViewById(R.id.tv_compute));
        // A twelfth is 3000, in the 3 % bracket: 1080 tax.
        YearBonusResultActivity result = Screens.next(YearBonusResultActivity.class);
        assertTrue(Screens.texts(result.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList("34920", "1080")));
        assertEquals(8, ((ViewGroup) result.findViewById(R.id.ll_container)).getChildCount());
    }

    @Test
    public void theRemainingRepaymentCountsThePaidMonths() throws Exception {
        RefundActivity form = openTool(R.id.ll_refund_root, RefundActivity.class);
        type(form, R.id.et_sum, "50");
        Screens.tap(form.findViewById(R.id.ll_deadline_root));
        Screens.pickInPopup(3);
        pickDate(form, R.id.ll_first_time_root, 2020, 1, 15);
        pickDate(form, R.id.ll_last_time_root, 2019, 6, 15);
        Screens.tap(form.findViewById(R.id.tv_compute));
        Idle.until(() -> "最后还款时间不能早于第一次还款时间".equals(ShadowToast.getTextOfLatestToast()));

        pickDate(form, R.id.ll_last_time_root, 2024, 12, 15);
        Screens.tap(form.findViewById(R.id.tv_compute));
        // 500,000 of fund loan at 3.25 % over 240 months, 60 of them paid.
        RefundResultActivity result = Screens.next(RefundResultActivity.class);
        assertEquals("680634.91", text(result, R.id.tv_total));
        assertEquals("180634.91", text(result, R.id.tv_interest));
        assertTrue(Screens.texts(result.findViewById(android.R.id.content)).toString().contains("60"));
        assertEquals("2", backend.server.lastCall("loanHouseRemain").params.get("loanType"));
    }
}
