package com.eldavan.lib.base.definition;

/**
 * 后台任务：{@link #doInBackground()} 在工作线程执行，返回值交给 {@link TaskCallback#onResult(Object)}。
 */
public abstract class OperationTask {
    public abstract Object doInBackground();
}
