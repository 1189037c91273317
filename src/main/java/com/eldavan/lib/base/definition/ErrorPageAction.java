package com.eldavan.lib.base.definition;

/**
 * 错误页（无网络、无数据）上的重试动作。
 */
public interface ErrorPageAction {
    void onRefresh();
}
