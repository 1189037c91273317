package com.eldavan.lib.base.definition;

/**
 * 消息监听：{@link #isConsumed()} 为 true 时 ExMonitor 停止向后续监听器派发。
 */
public interface MessageListener {
    void onAction(Object value);

    boolean isConsumed();
}
