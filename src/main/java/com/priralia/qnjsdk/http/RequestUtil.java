/*
 * Runs one HTTP call on its own background thread. Each constructor picks a request shape and
 * builds an unstarted Thread in mThread: GET or POST with form parameters, POST with a text body,
 * POST with raw bytes, or a file upload. Nothing goes on the network until execute() starts that
 * thread. Inside it a RealRequest performs the call, and the CallBack gets onSuccess for HTTP 200
 * and onError for any other code, both on that worker thread. Form parameters are URL-encoded
 * here, into the query string for GET or into the body for POST, and the body's content type is
 * chosen to match.
 */
package com.priralia.qnjsdk.http;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * ClassName: RequestUtil
 */
class RequestUtil {
    /**
     * Holds the prepared work for this one request; it stays null when the constructor's method is
     * neither GET nor POST, which makes execute() do nothing.
     */
    private Thread mThread;

    /**
     * 按请求方式（GET / POST）发起表单参数请求
     */
    RequestUtil(String method, final String url, final Map<String, String> paramsMap, final Map<String, String> headerMap, final CallBack callBack) {
        // The match is exact and case-sensitive, so "get" builds no thread, and a null method
        // throws NullPointerException because a String switch dereferences it; POST sends the map
        // as form parameters with no text body.
        switch (method) {
            case "GET":
                urlHttpGet(url, paramsMap, headerMap, callBack);
                break;
            case "POST":
                urlHttpPost(url, paramsMap, null, headerMap, callBack);
                break;
            default:
                break;
        }
    }

    /**
     * Sends postBodyText as the whole body; with no parameter map, getPostBodyType labels it JSON
     * unless the text is empty.
     */
    RequestUtil(String url, String postBodyText, Map<String, String> headerMap, CallBack callBack) {
        urlHttpPost(url, null, postBodyText, headerMap, callBack);
    }

    /**
     * 以流的方式进行二进制信息的传输
     *
     * @param url      地址
     * @param postData 二进制信息
     */
    RequestUtil(String url, byte[] postData, Map<String, String> headerMap, CallBack callBack) {
        urlHttpPost(url, postData, headerMap, callBack);
    }

    /**
     * 文件上传（一次上传一个或者是多个文件）
     * multipartFile 单个键值对
     * multipartFiles 多个键值对
     * uploadKey
     * uploadType
     * mapParams 其他的键值对
     */
    RequestUtil(String url, File multipartFile, List<File> multipartFiles, Map<String, File> formFiles, String uploadKey, String uploadType, Map<String, String> mapParams, Map<String, String> headerMap, CallBack callBack) {
        urlHttpUploadFile(url, multipartFile, multipartFiles, formFiles, uploadKey, uploadType, mapParams, headerMap, callBack);
    }

    /**
     * GET 请求
     *
     * @param url      地址
     * @param paramsMap 参数
     */
    private void urlHttpGet(final String url, final Map<String, String> paramsMap, final Map<String, String> headerMap, final CallBack callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // getUrl appends the parameters to the query string before the call is made.
                RealResponse response = new RealRequest().getData(getUrl(url, paramsMap), headerMap);
                // Only exactly 200 counts as success, so 201, 204 or a redirect code goes to
                // onError, and either callback runs on this worker thread rather than the UI
                // thread.
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(response);
                }
            }
        });
    }

    /**
     * POST 请求
     *
     * @param url      地址
     * @param paramMap 请求的参数
     */
    private void urlHttpPost(final String url, final Map<String, String> paramMap, final String postBodyText, final Map<String, String> headerMap, final CallBack callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealResponse response = new RealRequest().postData(url, getPostBody(paramMap, postBodyText), getPostBodyType(paramMap, postBodyText), headerMap);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(response);
                }
            }
        });
    }

    /**
     * 以流的方式进行二进制信息的传输
     *
     * @param url      url
     * @param postData 二进制信息数组
     */
    private void urlHttpPost(final String url, final byte[] postData, final Map<String, String> headerMap, final CallBack callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealResponse response = new RealRequest().postData(url, postData, headerMap);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(response);
                }
            }
        });
    }

    /**
     * 文件上传（一次上传一个或者是多个文件）
     * multipartFile 单个键值对
     * multipartFiles 多个键值对
     * uploadKey
     * uploadType
     * mapParams 其他的键值对
     */
    private void urlHttpUploadFile(final String url, final File multipartFile, final List<File> multipartFiles, final Map<String, File> formFiles, final String uploadKey, final String uploadType, final Map<String, String> mapParams, final Map<String, String> headerMap, final CallBack callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // callBack is handed to RealRequest as well, and still receives the final
                // onSuccess or onError here.
                RealResponse response = new RealRequest().uploadFile(url, multipartFile, multipartFiles, formFiles, uploadKey, uploadType, mapParams, headerMap, callBack);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(response);
                }
            }
        });
    }

    /**
     * 解析地址（拼接参数）
     *
     * @param url      地址
     * @param paramsMap 参数
     * @return 拼接后用于进行请求的地址
     */
    private String getUrl(String url, Map<String, String> paramsMap) {
        if (paramsMap != null) {
            StringBuilder params = new StringBuilder(url);
            params.append("?");
            for (String key : paramsMap.keySet()) {
                try {
                    // String.valueOf turns a null value into the text "null" instead of failing.
                    params.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(paramsMap.get(key)), "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    params.append(key).append("=").append(paramsMap.get(key)).append("&");
                }
            }
            url = params.toString().substring(0, params.toString().length() - 1);
        }
        return url;
    }

    /**
     * 根据具体类型获取 Post 请求的 body
     *
     * @return 不同类型的 body，根据 type
     */
    private String getPostBody(Map<String, String> paramMap, String postBodyText) {
        String body = null;
        // A non-null parameter map takes precedence even when a text body is also given; with
        // neither, the body is null.
        if (paramMap != null) {
            body = getPostBodyFormParameMap(paramMap);
        } else if (!TextUtils.isEmpty(postBodyText)) {
            body = postBodyText;
        }
        return body;
    }

    /**
     * POST 请求 表单 类型 请求体
     *
     * @param parameMap 参数类型
     * @return 拼接后用于进行请求的字符串
     */
    private String getPostBodyFormParameMap(Map<String, String> parameMap) {
        StringBuilder params = new StringBuilder();
        try {
            // Separators go only between pairs, so {"a":"1","b":"2"} yields "a=1&b=2" in the map's
            // iteration order.
            boolean firstFlag = true;
            for (Map.Entry<String, String> entry : parameMap.entrySet()) {
                if (firstFlag) {
                    firstFlag = false;
                } else {
                    params.append("&");
                }

                params.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                params.append("=");
                params.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return params.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 根据不同的类型获取 Post 类型的 请求类型
     *
     * @return json 类型，或 null
     */
    private String getPostBodyType(Map<String, String> paramMap, String postBodyText) {
        // Kept in step with getPostBody: a form body gets no type from here, a non-empty text body
        // is sent as JSON, and no body means no type.
        if (paramMap != null) {
            return null;
        } else if (!TextUtils.isEmpty(postBodyText)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }

    /**
     * 开始请求网络
     */
    void execute() {
        // Thread.start may run only once per thread, so a second execute() on the same instance
        // throws IllegalThreadStateException.
        if (mThread != null) {
            mThread.start();
        }
    }
}
