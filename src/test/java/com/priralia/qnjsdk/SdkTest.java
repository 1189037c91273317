package com.priralia.qnjsdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;
import com.priralia.qnjsdk.ui.base.activity.LoanWebViewActivity;
import com.priralia.qnjsdk.ui.base.activity.MyActivity;
import com.priralia.qnjsdk.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan-market SDK as the app opens it: its three tabs against the stand-in's SDK paths. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static final String PHONE = "15700001234";

    @Rule
    public Backend backend = new Backend();

    /** Every list under the SDK page shown now, laid out to bind all rows. */
    private static List<String> shown(MyActivity sdk) {
        List<String> texts = new ArrayList<>();
        collect(sdk.findViewById(R.id.container), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof RecyclerView) {
            texts.addAll(Screens.texts(Screens.laidOut(view)));
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Waits for the page's request to the SDK path, then for its rows (laid out only once asked). */
    private void showsAfter(MyActivity sdk, String path, String... texts) throws Exception {
        Idle.until(() -> backend.server.calls("/api/sdk/" + path).size() > 0);
        Idle.until(() -> shown(sdk).containsAll(java.util.Arrays.asList(texts)));
    }

    private MyActivity openFromTheHomeTab() throws Exception {
        HomeActivity home = Screens.startHome();
        Idle.until(() -> "新品".equals(((android.widget.TextView) home.findViewById(R.id.ltv_dynamic_two)).getText().toString()));
        Screens.tap(home.findViewById(R.id.ltv_dynamic_one));
        return Screens.next(MyActivity.class);
    }

    @Test
    public void theHomeTabOpensTheSdkForTheMemberOnly() throws Exception {
        HomeActivity loggedOut = Screens.startHome();
        Idle.until(() -> "新品".equals(((android.widget.TextView) loggedOut.findViewById(R.id.ltv_dynamic_two)).getText().toString()));
        Screens.tap(loggedOut.findViewById(R.id.ltv_dynamic_one));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        backend.login(PHONE);
        MyActivity sdk = openFromTheHomeTab();
        assertEquals(com.eldavan.mmmy.application.AppAdminUser.getInstance().getMemberId(),
                SPUtils.getInstance(sdk).getData("qnjsdk_uid"));
        showsAfter(sdk, "index", "热门推荐", "星球闪借");
        sdk.onBackPressed();
        assertTrue(sdk.isFinishing());
        assertEquals("", SPUtils.getInstance(sdk).getData("token"));
    }

    @Test
    public void allProductsArePagedByTheSignedFindAndOpenTheirPage() throws Exception {
        backend.login(PHONE);
        MyActivity sdk = openFromTheHomeTab();
        Screens.tap(sdk.findViewById(R.id.rb_mian_2));
        showsAfter(sdk, "find", "惠花花");
        // Ten on the first page; pulling up at its end asks for the rest.
        View page = null;
        for (android.support.v4.app.Fragment tab : sdk.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.priralia.qnjsdk.ui.modularity.allproduct.AllProductFragment) page = tab.getView();
        }
        View list = page.findViewById(R.id.refreshView);
        View rows = page.findViewById(R.id.recyclerView);
        // Scrolled to its end, a finger pulling up asks for the next page.
        ((RecyclerView) rows).scrollToPosition(((RecyclerView) rows).getAdapter().getItemCount() - 1);
        Screens.drag(list, true);
        Idle.until(() -> shown(sdk).contains("快易借"));
        assertEquals("2", backend.server.lastCall("/api/sdk/find").params.get("offset"));
        Screens.tapText(Screens.laidOut(rows), "信用e贷");
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信用e贷今日额度已满，请明天再来"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tapText(Screens.laidOut(rows), "好期贷");
        Intent web = Screens.next(LoanWebViewActivity.class).getIntent();
        assertTrue(web.getStringExtra("url").endsWith("product_3.html"));
    }

    @Test
    public void theJumpUrlOpensMeWithTheMembersOrders() throws Exception {
        backend.login(PHONE);
        backend.passAllSteps(PHONE, "陈五", "11010519491231002X");
        String no = com.alibaba.fastjson.JSON.parseObject(backend.call("productById", "productId", "p3", "amount", "30000", "term", "3"))
                .getJSONObject("data").getJSONObject("item").getString("tradeOrderNo");
        backend.call("apply", "tradeOrderNo", no, "amount", "30000", "term", "3");
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setData("qnjsdk_uid", com.eldavan.mmmy.application.AppAdminUser.getInstance().getMemberId());
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setData("token", com.eldavan.mmmy.application.AppAdminUser.getInstance().getToken());
        MyActivity sdk = Robolectric.buildActivity(MyActivity.class, new Intent().putExtra("QSDK_JUMPURL", "qnjsdk://sdk/me")).setup().get();
        showsAfter(sdk, "center", "陈五", "好期贷 待绑卡");
    }

    @Test
    public void aTokenTheServerDoesNotKnowAsksToLogInAgain() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setData("qnjsdk_uid", "M1");
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setData("token", "unknown");
        MyActivity sdk = Robolectric.buildActivity(MyActivity.class).setup().get();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("登录态失效,请退出后重新进入"));
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(sdk.isFinishing());
    }
}
