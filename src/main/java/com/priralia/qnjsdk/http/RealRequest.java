package com.priralia.qnjsdk.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RequestUtil 的 HttpURLConnection 实现：GET、POST（文本或字节）、multipart 上传。
 */
class RealRequest {

    RealResponse getData(String url, Map<String, String> headers) {
        return send("GET", url, null, null, headers);
    }

    RealResponse postData(String url, String body, String bodyType, Map<String, String> headers) {
        try {
            return send("POST", url, body == null ? new byte[0] : body.getBytes("UTF-8"),
                    bodyType == null ? "application/x-www-form-urlencoded" : bodyType, headers);
        } catch (java.io.UnsupportedEncodingException e) {
            return new RealResponse();
        }
    }

    RealResponse postData(String url, byte[] data, Map<String, String> headers) {
        return send("POST", url, data, "application/octet-stream", headers);
    }

    /**
     * multipartFile / multipartFiles 以 uploadKey 为字段名，formFiles 以各自的键为字段名，mapParams 为文本字段。
     */
    RealResponse uploadFile(String url, File multipartFile, List<File> multipartFiles, Map<String, File> formFiles,
                            String uploadKey, String uploadType, Map<String, String> mapParams,
                            Map<String, String> headers, CallBack callBack) {
        String boundary = "----QnjsdkBoundary" + System.nanoTime();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (mapParams != null) {
                for (Map.Entry<String, String> e : mapParams.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            Map<String, List<File>> files = new LinkedHashMap<>();
            List<File> keyed = new ArrayList<>();
            if (multipartFile != null) keyed.add(multipartFile);
            if (multipartFiles != null) keyed.addAll(multipartFiles);
            if (!keyed.isEmpty()) files.put(uploadKey, keyed);
            if (formFiles != null) {
                for (Map.Entry<String, File> e : formFiles.entrySet()) {
                    List<File> one = new ArrayList<>();
                    one.add(e.getValue());
                    files.put(e.getKey(), one);
                }
            }
            String type = uploadType == null ? "application/octet-stream" : uploadType;
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
                    out.write(read(new FileInputStream(file)));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            return send("POST", url, out.toByteArray(), "multipart/form-data; boundary=" + boundary, headers);
        } catch (Exception e) {
            return new RealResponse();
        }
    }

    private RealResponse send(String method, String url, byte[] body, String contentType, Map<String, String> headers) {
        RealResponse response = new RealResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            response.code = connection.getResponseCode();
            InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = in == null ? new byte[0] : read(in);
        } catch (Exception e) {
            response.code = 0;
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
