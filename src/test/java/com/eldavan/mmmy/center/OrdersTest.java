package com.eldavan.mmmy.center;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.LoanDetailActivity;
import com.eldavan.mmmy.center.activity.MyOrderActivity;
import com.eldavan.mmmy.center.activity.RepayActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String PHONE = "15200003333";

    @Rule
    public Backend backend = new Backend();

    /** A loan of 20,000 over 12 months, applied, its card bound by code and confirmed. */
    private void aConfirmedLoan() throws Exception {
        backend.login(PHONE);
        backend.passAllSteps(PHONE, "褚三", "11010519491231002X");
        String no = JSON.parseObject(backend.call("productById", "productId", "p1", "amount", "20000", "term", "12"))
                .getJSONObject("data").getJSONObject("item").getString("tradeOrderNo");
        backend.call("apply", "tradeOrderNo", no, "amount", "20000", "term", "12");
        String[] card = {"tradeOrderNo", no, "cardNumber", "6222020200112233446", "bankCode", "CMB", "bankName", "招商银行", "cardPhone", PHONE};
        backend.call("dcBindCard", card);
        String[] withCode = java.util.Arrays.copyOf(card, card.length + 2);
        withCode[card.length] = "verifyCode";
        withCode[card.length + 1] = backend.server.smsCode(PHONE);
        backend.call("dcBindCard", withCode);
        backend.call("confirm", "tradeOrderNo", no, "amount", "20000", "term", "12");
    }

    private static Dialog dialogWith(int id) throws Exception {
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOrdersPeriodIsRepaidByCodeFromItsDetail() throws Exception {
        aConfirmedLoan();
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 4, R.id.ll_my_order_root);
        Screens.tap(home.findViewById(R.id.ll_my_order_root));
        MyOrderActivity orders = Screens.next(MyOrderActivity.class);
        RecyclerView list = (RecyclerView) ((PullToRefreshBase<?>) orders.findViewById(R.id.ptr_list)).getRefreshableView();
        Idle.until(() -> Screens.texts(Screens.laidOut(list)).contains("还款中"));
        Screens.tapText(list, "星球闪借");

        LoanDetailActivity detail = Screens.next(LoanDetailActivity.class);
        ViewGroup unpaid = detail.findViewById(R.id.ll_need_pay_container);
        Idle.until(() -> unpaid.getChildCount() == 12);
        assertTrue(Screens.texts(detail.findViewById(R.id.ll_step_container)).contains("还款中"));

        Screens.tap(detail.findViewById(R.id.tv_compact));
        Screens.tapText(Screens.laidOut(dialogWith(R.id.recycler_view).findViewById(R.id.recycler_view)), "借款协议");
        assertTrue(Screens.next(XyWebActivity.class).getIntent().getExtras().toString().contains("loan_contract.html"));

        Screens.tap(unpaid.getChildAt(0).findViewById(R.id.tv_pay_now));
        RepayActivity repay = Screens.next(RepayActivity.class);
        // The first of twelve: 1666.66 principal and 120.00 interest.
        assertEquals("1786.66", ((android.widget.TextView) repay.findViewById(R.id.tv_sum)).getText().toString());
        Screens.tap(repay.findViewById(R.id.tv_confirm));
        Dialog sms = dialogWith(R.id.et_code);
        Screens.tapInDialog(R.id.tv_confirm);
        assertEquals(repay.getString(R.string.operator_auth_input_hint), ShadowToast.getTextOfLatestToast());
        String code = backend.server.smsCode(PHONE);
        Screens.enterWrongCode(code);
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Trying again asks for a new code rather than sending the wrong one again.
        Screens.tap(repay.findViewById(R.id.tv_confirm));
        Idle.until(() -> ShadowDialog.getLatestDialog() != sms && !code.equals(backend.server.smsCode(PHONE)));
        ((EditText) dialogWith(R.id.et_code).findViewById(R.id.et_code)).setText(backend.server.smsCode(PHONE));
        Screens.tapInDialog(R.id.tv_confirm);
        Idle.until(repay::isFinishing);

        Idle.until(() -> unpaid.getChildCount() == 11);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_has_pay_container)).getChildCount());
        String paidRow = Screens.texts(detail.findViewById(R.id.ll_has_pay_container)).toString();
        assertTrue(paidRow, paidRow.contains("日" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_has_pay_root).getVisibility());
    }
}
