package com.priralia.qnjsdk.http;

import com.eldavan.mmmy.Idle;
import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.nohttp.utils.HttpConstant;
import com.priralia.qcframework.nohttp.utils.signutil.Sha256Utils;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.http.nohttp.BaseHttp;
import com.priralia.qnjsdk.ui.modularity.allproduct.bean.ProductRequestBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> form = new HashMap<>();
    private String answer;

    @Before
    public void setUp() throws Exception {
        QNJSdk.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) out.write(b, 0, n);
            for (String pair : out.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] reply = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Result implements HttpResultInterface {
        String data;
        HttpError error;

        @Override
        public void onSuccess(String json) {
            data = json;
        }

        @Override
        public void onFailed(HttpError httpError) {
            error = httpError;
        }
    }

    private Result post(String answer) throws Exception {
        this.answer = answer;
        ProductRequestBean bean = new ProductRequestBean();
        bean.setLimit(10);
        bean.setOffset(2);
        bean.setVersion("1.0.0");
        final Result result = new Result();
        BaseHttp.getHttp().onPostRequest(base + "/api/sdk/find", bean, result);
        Idle.until(() -> result.data != null || result.error != null);
        return result;
    }

    @Test
    public void successEnvelopeDeliversDataAndThePostIsSigned() throws Exception {
        Result result = post("{\"code\":\"0\",\"message\":\"ok\",\"data\":\"[{\\\"name\\\":\\\"a\\\"}]\"}");
        assertNull(result.error);
        assertEquals("[{\"name\":\"a\"}]", result.data);

        assertEquals("10", form.get("limit"));
        assertEquals("2", form.get("offset"));
        assertEquals(5, form.get("salt").length());
        assertTrue(form.containsKey("timestamp"));
        assertEquals(HttpConstant.SIGN_APP_SIGN, form.get("appsign"));
        Map<String, Object> signed = new HashMap<>(form);
        String sign = (String) signed.remove("sign");
        signed.remove("appsign");
        assertEquals(Sha256Utils.generateKey(HttpConstant.SIGN_APP_SIGN, HttpConstant.SIGN_APP_KEY, signed), sign);
    }

    @Test
    public void otherCodesReachTheFailurePathWithTheirCode() throws Exception {
        Result result = post("{\"code\":\"4003\",\"message\":\"产品已下架\",\"data\":\"\"}");
        assertNull(result.data);
        assertEquals(4003, result.error.getErrCode());
        assertEquals("产品已下架", result.error.getErrMessage());
    }
}
