package com.eldavan.lib.base.definition;

/**
 * 后台任务结果回调，在主线程执行。
 */
public interface TaskCallback {
    void onResult(Object result);
}
