package com.eldavan.mmmy.loan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.AutonymActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.activity.ApplySuccessActivity;
import com.eldavan.mmmy.loan.activity.BindCardActivity;
import com.eldavan.mmmy.loan.activity.BorrowActivity;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.fragment.LoanFragment;
import com.eldavan.mmmy.loan.fragment.ProductFragment;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    private static final String PHONE = "15000001111";

    @Rule
    public Backend backend = new Backend();

    private static RecyclerView loanList(View root) {
        return Screens.laidOut((RecyclerView) ((PullToRefreshBase<?>) root.findViewById(R.id.ptr_list)).getRefreshableView());
    }

    /** The loans tab's own page (the home tabs have lists under the same id). */
    private static View loansPage(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoanFragment) return fragment.getView();
        }
        return null;
    }

    /** The loans tab, once its first list has come. */
    private static HomeActivity loansTab() throws Exception {
        HomeActivity home = Screens.startHome();
        Screens.tap(((ViewGroup) home.findViewById(R.id.home_tab_view)).getChildAt(1));
        Idle.until(() -> loansPage(home) != null && Screens.texts(loanList(loansPage(home))).contains("星球闪借"));
        return home;
    }

    /** Taps a loan's apply button in a list. */
    private static void apply(RecyclerView list, String name) throws Exception {
        Screens.tapInRow(list, name, R.id.tv_apply_loan);
    }

    private static String text(android.app.Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private ProductActivity openProduct(String name) throws Exception {
        HomeActivity home = loansTab();
        apply(loanList(loansPage(home)), name);
        return Screens.next(ProductActivity.class);
    }

    @Test
    public void allLoansFilterByMenuAndTagAndPage() throws Exception {
        HomeActivity home = loansTab();
        View root = loansPage(home);
        Screens.tap(home.findViewById(R.id.tv_one));
        Idle.until(() -> true);
        ViewGroup dropdown = home.findViewById(R.id.fl_pull_container);
        Screens.tapText(Screens.laidOut(dropdown.getChildAt(dropdown.getChildCount() - 1)), "额度优先");
        Idle.until(() -> Screens.texts(loanList(root)).contains("闪电借"));
        assertEquals("102", backend.server.lastCall("productQuery").params.get("configId"));
        // Eleven loans sit under this menu: the footer fetches the eleventh.
        Idle.until(() -> Screens.texts(loanList(root)).contains("快易借"));
        assertEquals("2", backend.server.lastCall("productQuery").params.get("page"));

        Screens.tapText(home.findViewById(R.id.lfv_filter_view), "大额");
        Idle.until(() -> "3".equals(backend.server.lastCall("productQuery").params.get("tagId")));
        Idle.until(() -> !Screens.texts(loanList(root)).contains("闪电借") && Screens.texts(loanList(root)).contains("小鹿分期"));
    }

    @Test
    public void theProductPageTrialsTheAmountAndSendsAMemberWithoutDataToTheFirstStep() throws Exception {
        backend.login(PHONE);
        ProductActivity page = openProduct("星球闪借");
        Idle.until(() -> backend.server.lastCall("memberInfo") != null && page.findViewById(R.id.tv_go) != null);
        assertEquals("20", backend.server.lastCall("saveOperateLog").params.get("operateType"));
        assertEquals("20000", text(page, R.id.tv_sum));

        Screens.tap(page.findViewById(R.id.ll_sum_root));
        Screens.pickInPopup(0);
        // The first amount offered is one step; the fee trial comes back for it.
        Idle.until(() -> "490.00".equals(text(page, R.id.tv_real_amount)));
        assertEquals("500.0", backend.server.lastCall("productTest").params.get("amount"));

        Screens.tap(page.findViewById(R.id.tv_contact_service));
        assertEquals("4008001234", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        Idle.until(() -> "未认证".equals(text(page, R.id.tv_basic_status)));
        Screens.tap(page.findViewById(R.id.tv_go));
        Screens.next(AutonymActivity.class);
    }

    @Test
    public void aTurnedProductPageShowsItsProductOnce() throws Exception {
        backend.login(PHONE);
        ActivityController<ProductActivity> page = Robolectric.buildActivity(ProductActivity.class, openProduct("星球闪借").getIntent()).setup();
        Idle.until(() -> backend.server.calls("productById").size() == 2 && "20000".equals(text(page.get(), R.id.tv_sum)));
        page.recreate();
        Idle.until(() -> backend.server.calls("productById").size() == 3 && "20000".equals(text(page.get(), R.id.tv_sum)));
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductFragment).count());
    }

    @Test
    public void aFullyVerifiedMemberBorrowsBindsACardByCodeAndConfirms() throws Exception {
        backend.login(PHONE);
        backend.passAllSteps(PHONE, "冯二", "11010519491231002X");
        ProductActivity page = openProduct("星球闪借");
        Idle.until(() -> "已认证".equals(text(page, R.id.tv_other_status)));
        Screens.tap(page.findViewById(R.id.tv_go));
        BorrowActivity borrow = Screens.next(BorrowActivity.class);
        Idle.until(() -> "21440.00".equals(text(borrow, R.id.tv_total)));

        Screens.tap(borrow.findViewById(R.id.tv_detail));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_list) != null);
        RecyclerView plans = Screens.laidOut((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_list));
        assertEquals(12, plans.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tap(borrow.findViewById(R.id.tv_confirm));
        assertEquals(borrow.getString(R.string.borrow_toast_bind_bank), ShadowToast.getTextOfLatestToast());
        Screens.tap(borrow.findViewById(R.id.ll_card_root));
        BindCardActivity bind = Screens.next(BindCardActivity.class);
        Idle.until(() -> "冯二".equals(text(bind, R.id.tv_name)));
        Screens.tap(bind.findViewById(R.id.tv_next));
        assertEquals(bind.getString(R.string.bind_card_no_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.cet_card_no)).setText("6222020200112233446");
        ((EditText) bind.findViewById(R.id.cet_phone)).setText(PHONE);
        Screens.tap(bind.findViewById(R.id.tv_next));
        assertEquals(bind.getString(R.string.bind_bank_select_hint), ShadowToast.getTextOfLatestToast());
        Screens.tap(bind.findViewById(R.id.ll_bank_root));
        Screens.pickInPopup(3);
        Screens.tap(bind.findViewById(R.id.tv_next));
        Idle.until(() -> backend.server.smsCode(PHONE) != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        Screens.tapInDialog(R.id.tv_confirm);
        assertEquals(bind.getString(R.string.operator_auth_input_hint), ShadowToast.getTextOfLatestToast());
        String code = backend.server.smsCode(PHONE);
        Dialog sms = Screens.enterWrongCode(code);
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Trying again asks for a new code rather than sending the wrong one again.
        Screens.tap(bind.findViewById(R.id.tv_next));
        // The new code dialog, not the loading one shown while asking.
        Idle.until(() -> ShadowDialog.getLatestDialog() != sms && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null
                && !code.equals(backend.server.smsCode(PHONE)));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_code)).setText(backend.server.smsCode(PHONE));
        Screens.tapInDialog(R.id.tv_confirm);
        Idle.until(bind::isFinishing);
        Idle.until(() -> text(borrow, R.id.tv_card).contains("招商银行"));

        Screens.tap(borrow.findViewById(R.id.tv_confirm));
        ApplySuccessActivity done = Screens.next(ApplySuccessActivity.class);
        Screens.tap(done.findViewById(R.id.tv_next));
        Intent bills = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.TAB_BILL, bills.getIntExtra("home_tab", -1));
    }

    @Test
    public void aUnionProductOpensThePartnersLoginPage() throws Exception {
        backend.login(PHONE);
        HomeActivity home = loansTab();
        View root = loansPage(home);
        Idle.until(() -> Screens.texts(loanList(root)).contains("极速钱包"));
        apply(loanList(root), "极速钱包");
        ProductActivity page = Screens.next(ProductActivity.class);
        Idle.until(() -> page.findViewById(R.id.ctv_agree) != null);
        Screens.tap(page.findViewById(R.id.ctv_agree));
        assertTrue(!page.findViewById(R.id.tv_go).isEnabled());
        Screens.tap(page.findViewById(R.id.ctv_agree));
        Screens.tap(page.findViewById(R.id.tv_go));
        Intent web = Screens.next(XyWebActivity.class).getIntent();
        assertTrue(web.getExtras().toString().contains("product_6.html?memberId="));
    }

    @Test
    public void aProductThatCannotBeLoadedOffersTheBillTab() throws Exception {
        backend.login(PHONE);
        ProductActivity.start(Screens.startHome(), "p404", "", "", "");
        ProductActivity page = Screens.next(ProductActivity.class);
        Idle.until(() -> page.findViewById(R.id.ll_error_page).getVisibility() == View.VISIBLE);
        Screens.tap(page.findViewById(R.id.tv_error_apply_other));
        Intent bills = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.TAB_BILL, bills.getIntExtra("home_tab", -1));
    }
}
