package com.eldavan.mmmy.bill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.bill.activity.AddBillActivity;
import com.eldavan.mmmy.bill.activity.CreateBillActivity;
import com.eldavan.mmmy.bill.activity.SelectBillTypeActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    @Rule
    public Backend backend = new Backend();

    private static HomeActivity billTab() throws Exception {
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 2, R.id.ltv_bill);
        return home;
    }

    /** The rows of the list the bill tab shows now (its two pages share the container). */
    private static List<String> rows(View container) {
        ViewGroup pages = (ViewGroup) container;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getVisibility() != View.VISIBLE) continue;
            View ptr = page.findViewById(R.id.ptr_list);
            return Screens.texts(Screens.laidOut((RecyclerView) ((PullToRefreshBase<?>) ptr).getRefreshableView()));
        }
        return java.util.Collections.emptyList();
    }

    private static void saveExpecting(CreateBillActivity form, int message) throws Exception {
        Screens.tap(form.findViewById(R.id.tv_save));
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewBillIsCheckedSavedAndListed() throws Exception {
        HomeActivity loggedOut = billTab();
        Idle.until(() -> rows(loggedOut.findViewById(R.id.fl_container)).contains("添加账单"));
        assertNull(backend.server.lastCall("getMemberBills"));

        backend.login("15100002222");
        HomeActivity home = billTab();
        Idle.until(() -> backend.server.lastCall("getMemberBills") != null);
        Screens.tapText(Screens.laidOut(home.findViewById(R.id.fl_container)), "添加账单");
        AddBillActivity add = Screens.next(AddBillActivity.class);
        Screens.tap(add.findViewById(R.id.ll_credit_root));
        SelectBillTypeActivity types = Screens.next(SelectBillTypeActivity.class);
        Screens.tapText(Screens.laidOut(types.findViewById(R.id.recycler_view)), "招商银行");
        CreateBillActivity form = Screens.next(CreateBillActivity.class);

        ((EditText) form.findViewById(R.id.et_name)).setText("信用卡");
        Screens.tap(form.findViewById(R.id.ll_date_root));
        Screens.pickInPopup(9);
        ((EditText) form.findViewById(R.id.et_month_sum)).setText("800");
        Screens.tap(form.findViewById(R.id.ll_total_period_root));
        Screens.pickInPopup(3);
        Screens.tap(form.findViewById(R.id.ll_current_period_root));
        Screens.pickInPopup(12);
        saveExpecting(form, R.string.create_bill_toast_error_wrong_period);
        Screens.tap(form.findViewById(R.id.ll_current_period_root));
        Screens.pickInPopup(4);
        Screens.tap(form.findViewById(R.id.tv_save));

        HomeActivity back = Screens.next(HomeActivity.class);
        assertEquals("10", backend.server.lastCall("createMemberBill").params.get("billDay"));
        // Twelve periods of 800, the fifth due: eight left, 6400.
        Idle.until(() -> rows(back.findViewById(R.id.fl_container)).contains("6400.00"));
        assertTrue(rows(back.findViewById(R.id.fl_container)).contains("招商银行"));
    }

    @Test
    public void articlesArePagedAndOpen() throws Exception {
        HomeActivity home = billTab();
        Screens.tap(home.findViewById(R.id.ltv_strategy));
        // Fifteen articles, ten a page: the footer brings the rest.
        Idle.until(() -> rows(home.findViewById(R.id.fl_container)).contains("贷款攻略第15篇"));
        assertEquals("2", backend.server.lastCall("productQuery").params.get("page"));
        Screens.tapText(Screens.laidOut(home.findViewById(R.id.fl_container)), "贷款攻略第3篇");
        assertTrue(Screens.next(XyWebActivity.class).getIntent().getExtras().toString().contains("article_3.html"));
    }
}
