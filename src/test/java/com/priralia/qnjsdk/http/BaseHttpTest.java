package com.priralia.qnjsdk.http;

import com.eldavan.mmmy.FormServer;
import com.eldavan.mmmy.Idle;
import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.nohttp.utils.HttpConstant;
import com.priralia.qcframework.nohttp.utils.signutil.Sha256Utils;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.http.nohttp.BaseHttp;
import com.priralia.qnjsdk.ui.modularity.allproduct.bean.ProductRequestBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {
    @Rule
    public FormServer server = new FormServer();

    @Before
    public void setUp() {
        QNJSdk.init(RuntimeEnvironment.getApplication());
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
        server.answer = answer;
        ProductRequestBean bean = new ProductRequestBean();
        bean.setLimit(10);
        bean.setOffset(2);
        bean.setVersion("1.0.0");
        final Result result = new Result();
        BaseHttp.getHttp().onPostRequest(server.url("/api/sdk/find"), bean, result);
        Idle.until(() -> result.data != null || result.error != null);
        return result;
    }

    @Test
    public void successEnvelopeDeliversDataAndThePostIsSigned() throws Exception {
        Result result = post("{\"code\":\"0\",\"message\":\"ok\",\"data\":\"[{\\\"name\\\":\\\"a\\\"}]\"}");
        assertNull(result.error);
        assertEquals("[{\"name\":\"a\"}]", result.data);

        assertEquals("10", server.form.get("limit"));
        assertEquals("2", server.form.get("offset"));
        assertEquals(5, server.form.get("salt").length());
        assertTrue(server.form.containsKey("timestamp"));
        assertEquals(HttpConstant.SIGN_APP_SIGN, server.form.get("appsign"));
        Map<String, Object> signed = new HashMap<>(server.form);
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
