package com.eldavan.mmmy.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.lib.base.security.MD5;
import com.eldavan.mmmy.FormServer;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.application.AppAdminUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XyRequestTest {
    public static class Answer extends BaseBean {
        public String name;
    }

    @Rule
    public FormServer server = new FormServer();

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
        server.answer = answer;
        XyRequest.Builder builder = new XyRequest.Builder(server.url("/api"));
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
            assertTrue(key, server.form.containsKey(key));
        }
        assertEquals("tk-1", server.form.get("token"));
        assertEquals("13800000000", server.form.get("phoneNo"));
        String sign = server.form.remove("sign");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : server.form.entrySet()) {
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
        server.form.clear();
        Result result = send("{}");
        assertEquals("E90000", result.code);
        assertTrue(server.form.isEmpty());
    }
}
