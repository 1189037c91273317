/*
 * Serves some WebView subresources through the app's own XHttp client instead of the WebView's own
 * loading. Both shouldInterceptRequest overloads hand the URL to findMatchingResponse. It looks
 * for a matching suffix in mimeTypes and, on a hit, has fetchResponse download the bytes and wrap
 * them with that suffix's MIME type. A null result at any step lets the WebView load the URL
 * itself.
 */
package com.eldavan.lib.base.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldavan.lib.base.http.BitmapCallback;
import com.eldavan.lib.base.http.HttpImgCache;
import com.eldavan.lib.base.http.RequestConfig;
import com.eldavan.lib.base.http.XHttp;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;

public class ExWebViewClient extends WebViewClient {

    /**
     * Maps a URL suffix to the MIME type reported for it; null or empty turns interception off.
     * Keys are compared with the lower-cased URL as they stand, so a key containing capitals never
     * matches. In LinkedHashMap order the first matching key wins: with ".gz" inserted before
     * ".tar.gz", a URL ending in "a.tar.gz" gets the ".gz" type.
     */
    private LinkedHashMap<String, String> mimeTypes;

    /**
     * Keeps the caller's map itself, so entries changed later take effect on the next intercepted
     * request.
     */
    public void setMimeTypes(LinkedHashMap<String, String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // If image loading was off while the page loaded, it is switched on here and stays on for
        // later pages.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!ExUtils.isEmpty(url)) {
            WebResourceResponse response = findMatchingResponse(url);
            if (!ExUtils.isNull(response)) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The SDK and null checks guard getUrl(); when any of them fails, the default handling
        // decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && null != request
                && null != request.getUrl()) {
            String url = request.getUrl().toString();
            WebResourceResponse response = findMatchingResponse(url);
            if (!ExUtils.isNull(response)) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    private WebResourceResponse findMatchingResponse(String url) {
        // Matching runs on the whole lowered URL, so a query after the extension, as in
        // "a.png?v=1", keeps a ".png" key from matching.
        final String lowerCaseUrl = url.toLowerCase();
        if (ExUtils.isEmpty(mimeTypes)) {
            return null;
        }
        for (String suffix : mimeTypes.keySet()) {
            if (lowerCaseUrl.endsWith(suffix)) {
                String mimeType = mimeTypes.get(suffix);
                return fetchResponse(url, mimeType);
            }
        }
        return null;
    }

    private WebResourceResponse fetchResponse(final String url, final String mimeType) {
        WebResourceResponse response = null;
        try {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setCallback(new BitmapCallback());
            HttpImgCache httpImgCache = new HttpImgCache(url, mimeType);
            httpImgCache.setRequestCode(1005);
            requestConfig.setCache(httpImgCache);
            requestConfig.cacheEnabled = false;

            XHttp.Builder builder = new XHttp.Builder(url);
            builder.setMethod(0);
            builder.setRequestConfig(requestConfig);
            XHttp http = builder.build();
            // The download runs on the thread that called shouldInterceptRequest, and the whole
            // body is held in memory before it is wrapped in a stream.
            byte[] bytes = http.executeForBytes();

            InputStream inputStream = ExConvertUtils.bytesToInputStream(bytes);
            if (!ExUtils.isNull(inputStream)) {
                // The charset is fixed at UTF-8 whatever the MIME type. Any exception above is
                // printed and yields null, so the WebView falls back to loading the URL itself.
                response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Never continue loading over a connection with certificate errors.
        if (handler != null) {
            handler.cancel();
        }
    }
}
