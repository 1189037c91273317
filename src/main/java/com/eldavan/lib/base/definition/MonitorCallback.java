package com.eldavan.lib.base.definition;

import com.eldavan.lib.base.application.ActionListener;

/**
 * ExMonitor 派发事件时对每个监听器的回调。
 */
public interface MonitorCallback {
    void onCallback(ActionListener listener);
}
