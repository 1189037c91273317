package com.eldavan.mmmy;

import com.eldavan.mmmy.application.AppEnvironment;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.http.nohttp.BaseHttp;
import com.priralia.qnjsdk.ui.modularity.allproduct.AllProductFragment;
import com.priralia.qnjsdk.ui.modularity.index.IndexFragment;
import com.priralia.qnjsdk.ui.modularity.me.MeFragment;

import com.eldavan.lib.base.ExAppConfig;
import com.eldavan.lib.base.utils.ExTimerUtils;
import com.eldavan.lib.base.utils.ExUtils;

import org.junit.rules.ExternalResource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.application.AppAdminUser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.BackendServer;

/**
 * Runs the backend stand-in on a free local port for one test and points the app's API base URL
 * and the SDK's hosts at it.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        resetStatics();
        server = BackendServer.start();
        AppEnvironment.apiBaseUrl = server.appBaseUrl();
        QNJSdk.apiHost = server.sdkHost();
        QNJSdk.centerHost = server.sdkHost();
    }

    /**
     * Robolectric gives each test a fresh application but keeps the JVM's statics: clear the fast-
     * click clock and the shared countdown so one test's taps and timers don't leak into the next.
     */
    private static void resetStatics() throws Exception {
        AppAdminUser.getInstance().setExpireDialogShowing(false);
        // Each test has its own external storage; the download folders were fixed by the first.
        ExAppConfig.downloadDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/walletx/download";
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        com.priralia.qnjsdk.utils.SDCardFileUtils.CREDITCARD_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/qnjsdk";
        Field last = ExUtils.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The SDK's page stack and its HTTP client (with the application it was made for) outlive
        // a test's activities; so does one instance of each tab, with the server address it had.
        com.priralia.qnjsdk.ui.base.ActivityManager.getManager().exitApp();
        Field http = BaseHttp.class.getDeclaredField("baseHttp");
        http.setAccessible(true);
        http.set(null, null);
        BaseHttp.create(org.robolectric.RuntimeEnvironment.getApplication());
        for (Class<?> tab : new Class<?>[]{IndexFragment.class, AllProductFragment.class, MeFragment.class}) {
            for (Field field : tab.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == tab) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ExTimerUtils timers = ExTimerUtils.getInstance();
        timers.tasks.clear();
        timers.taskNames.clear();
        Field running = ExTimerUtils.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setBoolean(timers, false);
        Field handler = ExTimerUtils.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(timers, new android.os.Handler(android.os.Looper.getMainLooper()));
    }

    /**
     * Signs a member in through the server's own SMS-code and register paths, and keeps the reply in
     * AppAdminUser as LoginActivity does; for tests that begin behind the login.
     */
    public void login(String phone) throws Exception {
        call("sendMobileAuthCode", "phoneNo", phone, "bizType", "REGISTER");
        JSONObject data = JSON.parseObject(call("memberRegister", "phoneNo", phone, "verifyCode", server.smsCode(phone)))
                .getJSONObject("data");
        AppAdminUser.getInstance().setMemberId(data.getString("memberId"));
        AppAdminUser.getInstance().setToken(data.getString("token"));
        AppAdminUser.getInstance().setPhoneNo(phone);
    }

    /** The signed-in member passes the real-name and ID-card steps. */
    public void passRealNameAndIdCard(String name, String idNumber) throws Exception {
        call("memberInfoModify", "trueName", name, "idNo", idNumber);
        call("saveUserInfo", "idcardInfo", "{\"1\":1,\"2\":2,\"3\":3,\"4\":4,\"5\":5,\"6\":6,"
                + "\"7\":7,\"8\":8,\"9\":9,\"10\":10,\"11\":11,\"12\":12}");
    }

    /** The signed-in member passes every data step a loan asks for. */
    public void passAllSteps(String phone, String name, String idNumber) throws Exception {
        passRealNameAndIdCard(name, idNumber);
        call("operatorVerify", "phoneNo", phone, "serviceCode", "123456");
        call("operatorVerifyAdvance");
        call("saveUserInfo", "contactInfo", "{\"mobile\":\"13800138000\",\"mobile_spare\":\"13900001234\"}");
        call("saveUserInfo", "otherInfo", "{\"personInfo\":{\"degree\":\"1\"}}");
    }

    /** Posts to an app path as the signed-in member, for a state a test begins behind. */
    public String call(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("token=" + AppAdminUser.getInstance().getToken());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.appBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
