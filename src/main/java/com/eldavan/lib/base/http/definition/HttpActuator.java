package com.eldavan.lib.base.http.definition;

import com.eldavan.lib.base.http.HttpRequest;
import com.eldavan.lib.base.http.HttpResponse;

/**
 * 执行一次网络请求，返回响应（网络异常时返回带错误码的响应）。
 */
public interface HttpActuator {
    HttpResponse execute(HttpRequest request);
}
