/*
 * Stand-in for the app's and the SDK's servers (they can't be reached here): one in-process HTTP
 * server (JDK com.sun.net.httpserver) serving every path the code calls, with state kept in memory
 * and catalogue-like data (products, banks, articles, config texts) read from seed.json beside this
 * file. App paths answer {code, message, data} with S0001 / P0001 / F0002 / E…; SDK paths under
 * /api/sdk/ answer {code, message, data} with "0" / "-2" / …. Run main() for a person trying the
 * app: it prints the port, and every SMS code it issues.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    /** One received request: its path and every parameter (query, form, multipart text, headers). */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Call(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }
    }

    /** A handler's answer: the app envelope's code, message and data. */
    static class Reply {
        final String code;
        final String message;
        final Object data;

        Reply(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer http;
    public final JSONObject seed;
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    final Map<String, Handler> appHandlers = new HashMap<>();
    final Map<String, Handler> sdkHandlers = new HashMap<>();
    /** Members by phone number; tokens to phone numbers. */
    final Map<String, JSONObject> members = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Feedback received (createAnswer), oldest first. */
    public final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    /** Loan orders, oldest first (LoanPaths). */
    final List<JSONObject> loans = new CopyOnWriteArrayList<>();
    /** Evaluation orders, oldest first (RiskPaths). */
    final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> failing = new ConcurrentHashMap<>();
    /** SMS codes issued, and when, by phone number. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Image addresses in the seed name this server as http://backend/.
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)
                .replace("http://backend/", appBaseUrl()));
        http.createContext("/", this::serve);
        AppPaths.register(this);
        RiskPaths.register(this);
        LoanPaths.register(this);
        ToolPaths.register(this);
        SdkPaths.register(this);
    }

    static File seedFile() {
        File here = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        return here.exists() ? here : new File("seed.json");
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(0);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's API base URL (AppEnvironment.apiBaseUrl). */
    public String appBaseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The SDK's hosts (QNJSdk.apiHost and centerHost). */
    public String sdkHost() {
        return "http://127.0.0.1:" + port();
    }

    /** Requests received so far on a path (an app path may be given without its "/"), oldest first. */
    public List<Call> calls(String path) {
        if (!path.startsWith("/")) path = "/" + path;
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) found.add(call);
        }
        return found;
    }

    /**
     * The SMS code last issued to a phone number (what the user reads on the phone), or for an
     * evaluation order's confirmation, to its order number.
     */
    public String smsCode(String phoneOrOrder) {
        return smsCodes.get(phoneOrOrder);
    }

    /** For tests: the next request on this app path answers HTTP 500, as a server fault would. */
    public void failNext(String path) {
        failing.put(path, true);
    }

    /** The payment service's notice: the newest unpaid order is paid. Returns its number. */
    public String payNewestOrder() {
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (!order.getBooleanValue("paid")) {
                order.put("paid", true);
                order.put("status", RiskPaths.PAID);
                return order.getString("tradeOrderNo");
            }
        }
        return null;
    }

    public Call lastCall(String path) {
        List<Call> found = calls(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> params = parse(exchange, files);
        Call call = new Call(path, params, files);
        calls.add(call);
        byte[] body;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            if (failing.remove(path.substring(1)) != null) {
                status = 500;
                body = "server fault".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/api/sdk/")) {
                Handler handler = sdkHandlers.get(path);
                if (handler == null) {
                    status = 404;
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    // The SDK's envelope carries its data as JSON text.
                    Reply reply = handler.handle(call);
                    body = envelope(reply, reply.data == null ? "" : reply.data instanceof String ? reply.data : JSON.toJSONString(reply.data));
                }
            } else if (path.startsWith("/files/")) {
                byte[] file = AppPaths.file(this, path);
                if (file == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = file;
                    contentType = "application/octet-stream";
                }
            } else {
                Handler handler = appHandlers.get(path.substring(1));
                if (handler == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    Reply reply = handler.handle(call);
                    body = envelope(reply, reply.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** {code, message, data} as the response body. */
    private static byte[] envelope(Reply reply, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("code", reply.code);
        out.put("message", reply.message);
        out.put("data", data);
        return JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) params.put("header:" + header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, params);
        byte[] raw = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String encoding = String.valueOf(exchange.getRequestHeaders().getFirst("content-encoding"));
        if (encoding.contains("gzip")) {
            raw = readAll(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(raw, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (type.startsWith("application/json")) {
            JSONObject json = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
            if (json != null) {
                for (Map.Entry<String, Object> e : json.entrySet()) params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else if (raw.length > 0) {
            form(new String(raw, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void multipart(byte[] raw, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Reply ok(Object data) {
        return new Reply("S0001", "成功", data == null ? new JSONObject() : data);
    }

    static Reply fail(String code, String message) {
        return new Reply(code, message, new JSONObject());
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        log("listening on " + server.appBaseUrl());
        Thread.currentThread().join();
    }
}
