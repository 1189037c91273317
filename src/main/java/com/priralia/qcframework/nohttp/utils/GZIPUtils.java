package com.priralia.qcframework.nohttp.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZIPUtils {
    /**
     * UTF-8 文本的 gzip 压缩结果。
     */
    public static byte[] compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
