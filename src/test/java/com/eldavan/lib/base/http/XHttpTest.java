package com.eldavan.lib.base.http;

import android.os.Looper;

import com.eldavan.lib.base.http.definition.HttpCallback;
import com.eldavan.mmmy.Idle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XHttpTest {
    private HttpServer server;
    private String base;
    private final List<String> bodies = new ArrayList<>();
    private final List<String> contentTypes = new ArrayList<>();
    private final AtomicInteger hits = new AtomicInteger();
    private final byte[] download = new byte[50000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < download.length; i++) download[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            synchronized (bodies) {
                bodies.add(body);
                contentTypes.add(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            }
            String path = exchange.getRequestURI().getPath();
            byte[] out;
            int status = 200;
            if (path.equals("/missing")) {
                status = 404;
                out = "nope".getBytes("UTF-8");
            } else if (path.equals("/file")) {
                out = download;
            } else {
                out = ("echo:" + body).getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** Records what XHttp hands to its callback, and on which thread. */
    private static class Recorder implements HttpCallback<Object> {
        Object success;
        String failureCode;
        boolean finished;
        boolean onMain = true;
        long progress;
        boolean completed;

        private void check() {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override public void onResponseCode(int requestCode) { check(); }
        @Override public void onSuccess(int requestCode, Object data) { check(); success = data; }
        @Override public void onFailure(int requestCode, String errorCode, String errorInfo) { check(); failureCode = errorCode; }
        @Override public void onError(int requestCode) { check(); finished = true; }
        @Override public void onProgress(long p, long total, boolean done) { check(); progress = p; completed |= done; }
    }

    private Recorder send(String path, int method, Map<String, Object> params, HttpCallback callback, RequestConfig config) throws Exception {
        XHttp.Builder builder = new XHttp.Builder(base + path);
        builder.setMethod(method);
        builder.setRequestHeader(new RequestHeader(params));
        builder.setRequestConfig(config);
        builder.setCallback(callback);
        builder.build().send();
        final Recorder recorder = callback instanceof Recorder ? (Recorder) callback : null;
        if (recorder != null) Idle.until(() -> recorder.finished);
        return recorder;
    }

    @Test
    public void formPostArrivesAndSuccessRunsOnMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", "d-1");
        params.put("name", "张三");
        Recorder r = send("/api", 105, params, new Recorder(), new RequestConfig());

        assertTrue(r.onMain);
        assertNull(r.failureCode);
        String body = bodies.get(0);
        assertTrue(contentTypes.get(0).startsWith("application/x-www-form-urlencoded"));
        String decoded = URLDecoder.decode(body, "UTF-8");
        assertTrue(decoded, decoded.contains("deviceId=d-1") && decoded.contains("name=张三"));
        assertEquals("echo:" + body, r.success);
    }

    @Test
    public void non200StatusReachesFailureWithTheStatus() throws Exception {
        Recorder r = send("/missing", 105, new HashMap<>(), new Recorder(), new RequestConfig());
        assertEquals("404", r.failureCode);
        assertNull(r.success);
        assertTrue(r.finished);
    }

    @Test
    public void unreachableServerFailsAfterTheRetries() throws Exception {
        server.stop(0);
        RequestConfig config = new RequestConfig();
        config.setRetryable(true);
        Recorder r = send("/api", 105, new HashMap<>(), new Recorder(), config);
        assertEquals("-100", r.failureCode);
    }

    @Test
    public void uploadCarriesTheFileAsMultipart() throws Exception {
        File file = File.createTempFile("upload", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PNGDATA".getBytes("UTF-8"));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "idcard");
        params.put("file", file);
        Recorder r = send("/upload", 104, params, new Recorder(), new RequestConfig());

        assertNull(r.failureCode);
        assertTrue(contentTypes.get(0).startsWith("multipart/form-data"));
        String body = bodies.get(0);
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("PNGDATA"));
        assertTrue(body.contains("name=\"type\"") && body.contains("idcard"));
    }

    @Test
    public void downloadHandsTheBytesWithProgress() throws Exception {
        final Recorder recorder = new Recorder();
        FileCallback callback = new FileCallback() {
            @Override public void onResponseCode(int requestCode) { recorder.onResponseCode(requestCode); }
            @Override public void onSuccess(int requestCode, Object data) { recorder.onSuccess(requestCode, data); }
            @Override public void onFailure(int requestCode, String c, String i) { recorder.onFailure(requestCode, c, i); }
            @Override public void onError(int requestCode) { recorder.onError(requestCode); }
            @Override public void onProgress(long p, long t, boolean d) { recorder.onProgress(p, t, d); }
        };
        send("/file", 0, new HashMap<>(), callback, new RequestConfig());
        Idle.until(() -> recorder.finished && recorder.completed);

        assertArrayEquals(download, (byte[]) recorder.success);
        assertEquals(download.length, recorder.progress);
    }

    @Test
    public void cachedAnswerReplacesTheNetworkUnlessItsPolicyIsIgnored() throws Exception {
        RequestConfig config = new RequestConfig();
        config.setCache(new HttpCache(base + "/cached", "k"));
        assertEquals("echo:", send("/cached", 105, new HashMap<>(), new Recorder(), config).success);
        assertEquals("echo:", send("/cached", 105, new HashMap<>(), new Recorder(), config).success);
        assertEquals(1, hits.get());

        ArrayList<Integer> ignored = new ArrayList<>();
        ignored.add(1005);
        HttpCache cache = new HttpCache(base + "/cached", "k");
        cache.setIgnoredCodes(ignored);
        config.setCache(cache);
        send("/cached", 105, new HashMap<>(), new Recorder(), config);
        assertEquals(2, hits.get());
    }

    @Test
    public void cacheEntriesOutliveTheirDurationAsMissing() throws Exception {
        HttpCache cache = new HttpCache("http://host/a", "key");
        cache.save("key", "value");
        cache.setDuration(60000);
        assertEquals("value", cache.readString("key"));
        cache.setDuration(1);
        Thread.sleep(20);
        assertNull(cache.readString("key"));
    }
}
