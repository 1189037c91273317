package com.eldavan.mmmy;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * A local HTTP server for a client's own tests: it keeps the fields of the forms posted to it,
 * sorted by name, and answers every request with the text set in {@link #answer}.
 */
public class FormServer extends ExternalResource {
    public final Map<String, String> form = new TreeMap<>();
    public String answer = "";
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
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
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
