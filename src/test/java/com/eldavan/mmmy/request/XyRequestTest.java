package com.eldavan.mmmy.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.lib.base.security.MD5;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.application.AppAdminUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XyRequestTest {
    public static class Answer extends BaseBean {
        public String name;
    }

    private HttpServer server;
    private String url;
    private String reply;
    private final Map<String, String> form = new TreeMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) out.write(b, 0, n);
            for (String pair : out.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Result extends ResponseCallback<Answer> {
        Answer data;
        String code;
        String message;
        boolean finished;

        @Override
        public void onSuccess(int requestCode, Answer data) {
            this.data = data;
        }

        @Override
        public void onFailure(int requestCode, String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void onFinish(int requestCode) {
            finished = true;
        }
    }

    private Result send(String answer) throws Exception {
        reply = answer;
        XyRequest.Builder builder = new XyRequest.Builder(url);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phoneNo", "13800000000");
        builder.setParams(params);
        builder.setResponseClass(Answer.class);
        final Result result = new Result();
        builder.setCallback(result);
        builder.build().execute();
        Idle.until(() -> result.finished);
        return result;
    }

    @Test
    public void everyCallCarriesTheSharedFieldsAndASignOverThem() throws Exception {
        AppAdminUser.getInstance().setToken("tk-1");
        send("{\"code\":\"S0001\",\"message\":\"ok\",\"data\":{\"name\":\"a\"}}");
        for (String key : new String[]{"deviceId", "networkType", "imageSizeType", "clientSource", "version", "osType", "reqTime"}) {
            assertTrue(key, form.containsKey(key));
        }
        assertEquals("tk-1", form.get("token"));
        assertEquals("13800000000", form.get("phoneNo"));
        String sign = form.remove("sign");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            source.append(source.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(MD5.md5Hex(source + "&key=YOUR_SIGN_KEY"), sign);
    }

    @Test
    public void successCodesDeliverTheBeanWithTheEnvelopesCode() throws Exception {
        Result s = send("{\"code\":\"S0001\",\"message\":\"ok\",\"data\":{\"name\":\"a\"}}");
        assertEquals("a", s.data.name);
        assertEquals("S0001", s.data.code);
        Result p = send("{\"code\":\"P0001\",\"message\":\"need sms\",\"data\":{}}");
        assertEquals("P0001", p.data.code);
        assertEquals("need sms", p.data.message);
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() throws Exception {
        AppAdminUser.getInstance().setToken("tk-2");
        Result expired = send("{\"code\":\"F0002\",\"message\":\"expired\",\"data\":{}}");
        assertEquals("F0002", expired.code);
        assertFalse(AppAdminUser.getInstance().isLogin());
        Result other = send("{\"code\":\"F1234\",\"message\":\"产品已下架\",\"data\":{}}");
        assertEquals("F1234", other.code);
        assertEquals("产品已下架", other.message);
        assertEquals("E90001", send("<html>busy</html>").code);
        assertEquals("E90002", send("{\"code\":\"S0001\",\"message\":\"ok\",\"data\":[1,2]}").code);
    }

    @Test
    public void offlineCallsFailAtOnceWithE90000() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        form.clear();
        Result result = send("{}");
        assertEquals("E90000", result.code);
        assertTrue(form.isEmpty());
    }
}
