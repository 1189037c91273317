/*
 * Stand-in for NoHttp's RequestQueue (NoHttp is not served): runs each request over
 * HttpURLConnection on a worker pool and calls the listener on the main thread. GET sends the
 * parameters in the query; POST sends a defined body, multipart when a file or binary is present,
 * else a form.
 */
package com.qnj.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.qnj.nohttp.Binary;
import com.qnj.nohttp.NoHttp;
import com.qnj.nohttp.RequestMethod;
import com.qnj.nohttp.error.NetworkError;
import com.qnj.nohttp.error.ServerError;
import com.qnj.nohttp.error.TimeoutError;
import com.qnj.nohttp.error.URLError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> running = new CopyOnWriteArrayList<>();

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        running.add(request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = execute(request);
                running.remove(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.canceled) {
                            listener.onFinish(what);
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : running) {
            if (sign != null && sign.equals(request.tag)) {
                request.canceled = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            String url = request.url;
            if (request.method == RequestMethod.GET && !request.params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + formEncode(request.params);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(NoHttp.getTimeout());
            connection.setReadTimeout(NoHttp.getTimeout());
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.method == RequestMethod.POST) {
                byte[] body;
                String contentType;
                if (request.definedBody != null) {
                    body = request.definedBody;
                    contentType = request.definedContentType;
                } else if (hasFiles(request.params)) {
                    String boundary = "----NoHttpBoundary" + System.nanoTime();
                    body = multipart(request.params, boundary);
                    contentType = "multipart/form-data; boundary=" + boundary;
                } else {
                    body = formEncode(request.params).getBytes("UTF-8");
                    contentType = "application/x-www-form-urlencoded; charset=utf-8";
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            if (code >= 500) {
                return new Response<>(code, (T) text, new ServerError("HTTP " + code));
            }
            return new Response<>(code, (T) text, null);
        } catch (MalformedURLException | IllegalArgumentException e) {
            return new Response<>(0, null, new URLError(e.getMessage()));
        } catch (SocketTimeoutException e) {
            return new Response<>(0, null, new TimeoutError(e.getMessage()));
        } catch (IOException e) {
            return new Response<>(0, null, new NetworkError(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean hasFiles(Map<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File || value instanceof Binary) {
                return true;
            }
        }
        return false;
    }

    private static String formEncode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            Object value = e.getValue();
            if (value instanceof File || value instanceof Binary) {
                String name = value instanceof File ? ((File) value).getName() : ((Binary) value).getFileName();
                byte[] data = value instanceof File ? readAll(new FileInputStream((File) value)) : ((Binary) value).getBytes();
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + name
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(data);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
