package com.eldavan.lib.base.http;

import com.eldavan.lib.base.security.MD5;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 请求缓存，按 url + key 存成文件。缓存策略码（1001 无网读缓存，1002 超时读缓存，1003 无响应读缓存，
 * 1004 空 304 补缓存，1005 有缓存即作 304 返回）默认全部启用，setIgnoredCodes 中的码被关闭。
 * duration 大于 0 时，超过该毫秒数的缓存视为不存在。
 */
public class HttpCache {
    private final String url;
    private final String key;
    private ArrayList<Integer> ignoredCodes;
    private long duration;

    public HttpCache(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void setIgnoredCodes(ArrayList<Integer> ignoredCodes) {
        this.ignoredCodes = ignoredCodes;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getKey() {
        return key;
    }

    public boolean isPolicyEnabled(int code) {
        return ignoredCodes == null || !ignoredCodes.contains(code);
    }

    public boolean isWriteEnabled() {
        return key != null;
    }

    private File fileOf(String key) {
        File dir = new File(ExAppUtils.getContext().getCacheDir(), "xhttp");
        dir.mkdirs();
        return new File(dir, MD5.md5Hex(url + "#" + key));
    }

    public byte[] readBytes(String key) {
        File file = fileOf(key);
        if (!file.exists() || (duration > 0 && System.currentTimeMillis() - file.lastModified() > duration)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            ExFileUtils.closeQuietly(in);
        }
    }

    public String readString(String key) {
        byte[] data = readBytes(key);
        return data == null ? null : new String(data, XHttp.UTF8_CHARSET);
    }

    public void save(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ExFileUtils.closeQuietly(out);
        }
    }

    public void save(String key, String data) {
        save(key, data.getBytes(XHttp.UTF8_CHARSET));
    }
}
