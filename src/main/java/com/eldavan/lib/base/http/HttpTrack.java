package com.eldavan.lib.base.http;

import com.eldavan.lib.base.utils.ExLogUtils;

import java.util.LinkedList;

/**
 * 进行中的请求列表，供 XHttp.cancelByUrl / cancelByTag 使用。
 */
public class HttpTrack {
    private final LinkedList<HttpRequest> requests = new LinkedList<>();

    public static HttpTrack getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final HttpTrack INSTANCE = new HttpTrack();
    }

    public synchronized void add(HttpRequest request) {
        requests.add(request);
    }

    public synchronized void remove(HttpRequest request) {
        requests.remove(request);
    }

    public LinkedList<HttpRequest> getRequests() {
        return requests;
    }

    public void track(String url) {
        ExLogUtils.e("XHttp", "done " + url);
    }
}
