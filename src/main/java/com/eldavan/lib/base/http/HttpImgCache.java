package com.eldavan.lib.base.http;

/**
 * 图片缓存：以图片 url 为 key，只启用 setRequestCode 给出的那一个缓存策略。
 */
public class HttpImgCache extends HttpCache {
    private int requestCode;

    public HttpImgCache(String url, String mimeType) {
        super(url, url);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public boolean isPolicyEnabled(int code) {
        return code == requestCode;
    }
}
