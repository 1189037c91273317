package com.priralia.qcframework.permission;

/**
 * 权限申请结果回调。
 */
public interface Action<T> {
    void onAction(T data);
}
