package com.eldavan.lib.base.http;

import com.eldavan.lib.base.http.definition.HttpCallback;

/**
 * 文件下载回调：onSuccess 收到响应体的 byte[]。
 */
public abstract class FileCallback implements HttpCallback {
}
