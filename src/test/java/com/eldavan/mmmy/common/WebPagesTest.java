package com.eldavan.mmmy.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.html5.AppBridge;
import com.eldavan.mmmy.bill.activity.AddBillActivity;
import com.eldavan.mmmy.center.activity.AutonymActivity;
import com.eldavan.mmmy.center.activity.ContactActivity;
import com.eldavan.mmmy.center.activity.IdCardVerifyActivity;
import com.eldavan.mmmy.center.activity.LoginActivity;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.center.activity.MyOrderActivity;
import com.eldavan.mmmy.center.activity.MyOtherOrderActivity;
import com.eldavan.mmmy.center.activity.OperatorAuthActivity;
import com.eldavan.mmmy.center.activity.OpinionActivity;
import com.eldavan.mmmy.center.activity.OtherInfoActivity;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.BlackListActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.activity.OperatorActivity;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public Backend backend = new Backend();

    private static WebView webView(Activity page) {
        return findWebView(page.getWindow().getDecorView());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPageLoadsWithTheAppCookiesAndAnswersItsBridge() throws Exception {
        backend.login("15500006666");
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 4, R.id.ll_private_root);
        Screens.tap(home.findViewById(R.id.ll_private_root));
        XyWebActivity page = Screens.next(XyWebActivity.class);
        WebView web = webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("privacy.html"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xy_islogin=true"));

        AppBridge bridge = (AppBridge) shadowOf(web).getJavascriptInterface("AppJSBridge");
        fromPage(() -> bridge.callHandler("setTitle", "{\"title\":\"隐私条款\"}", "onTitle"));
        Idle.until(() -> "javascript:onTitle('');".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("隐私条款"));
        fromPage(() -> bridge.callHandler("setLoadingState", "{\"state\":true}", ""));
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        fromPage(() -> bridge.callHandler("setLoadingState", "{\"state\":false}", ""));
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(bridge.callHandler("getCookie", "").contains("\"xy_islogin\":true"));
    }

    /** Calls the bridge on a thread of its own, as the page's JavaScript does. */
    private static void fromPage(Runnable call) throws Exception {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    @Test
    public void aLinkToTheAppsSchemeOpensItsPageBehindTheLoginGate() throws Exception {
        HomeActivity home = Screens.startHome();
        XyWebActivity.startPage(home, backend.server.appBaseUrl() + "pages/privacy.html", "隐私条款");
        WebView web = webView(Screens.next(XyWebActivity.class));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wyym://my_order"));
        assertEquals("wyym://my_order", Screens.next(FakeActivity.class).getIntent().getStringExtra("arg_page_url"));
    }

    @Test
    public void aProductPageBehindTheLoginGateOpensOnceLoggedIn() throws Exception {
        HomeActivity home = Screens.startHome();
        XyWebActivity.startProductPage(home, backend.server.appBaseUrl() + "pages/product_4.html?from=app&id=4", "安心花", "p4");
        FakeActivity gate = Screens.next(FakeActivity.class);
        ShadowActivity.IntentForResult login = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(gate).getNextStartedActivity();
        backend.login("15500007777");
        shadowOf(gate).receiveResult(login.intent, Activity.RESULT_OK, null);
        XyWebActivity page = Screens.next(XyWebActivity.class);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("product_4.html?from=app&id=4"));
        assertEquals("p4", backend.server.lastCall("saveOperateLog").params.get("productId"));
    }

    @Test
    public void everyRoutedPageOpensItsScreen() throws Exception {
        backend.login("15500008888");
        Activity from = Robolectric.buildActivity(FakeActivity.class, new Intent().putExtra("arg_page_url", "wyym://home")).create().get();
        Object[][] routes = {
                {"home", HomeActivity.class}, {"my_data", MyDataActivity.class}, {"my_order", MyOrderActivity.class},
                {"opinion", OpinionActivity.class}, {"autonym?browse_mode=false", AutonymActivity.class},
                {"other_info?product_id=p1&provider_id=P1", OtherInfoActivity.class}, {"black_list", BlackListActivity.class},
                {"operator_check", OperatorActivity.class}, {"product?product_id=p1", ProductActivity.class},
                {"add_bill", AddBillActivity.class}, {"my_other_order", MyOtherOrderActivity.class},
                {"contact?provider_id=P1&browse_mode=false", ContactActivity.class}, {"operator", OperatorAuthActivity.class},
                {"id_card_verify", IdCardVerifyActivity.class}, {"web_view_product?arg_url=http://127.0.0.1/p.html", XyWebActivity.class}};
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (Object[] route : routes) {
            assertTrue((String) route[0], AppRouter.route(from, "wyym://" + route[0]));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
        }
    }
}
