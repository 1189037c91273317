/*
 * Singleton event bus that keeps ActionListeners in per-group lists sorted by priority and
 * dispatches a MonitorCallback to the listeners of one group on the main thread. Registration and
 * removal are synchronized on the instance. A dispatch made from another thread posts itself to
 * the main thread and returns. On the main thread, dispatch takes a snapshot of the group's list
 * under the same lock, then calls the callback for each listener in order until one reports the
 * event consumed.
 */
package com.eldavan.lib.base.application;

import android.text.TextUtils;

import com.eldavan.lib.base.definition.MonitorCallback;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 消息广播处理器
 */
public class ExMonitor {
    /**
     * Maps each group name to its listeners, highest priority first; a group's list is created
     * with its first listener and stays, even when empty, until removeListeners or clearListeners.
     */
    private HashMap<String, ArrayList<ActionListener>> listenersByKey;

    /**
     * 低优先级
     */
    public static final int PRIORITY_LOW = 1;
    /**
     * 普通优先级
     */
    public static final int PRIORITY_NORMAL = 2;
    /**
     * 高优先级
     */
    public static final int PRIORITY_HIGH = 3;

    private ExMonitor() {
        listenersByKey = new HashMap<>();
    }

    public static ExMonitor getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ExMonitor INSTANCE = new ExMonitor();
    }

    /**
     * 添加一个监听器
     */
    public synchronized void addListener(ActionListener listener) {
        if (listener == null) {
            return;
        }

        ArrayList<ActionListener> list;
        if (listenersByKey.containsKey(listener.group)) {
            list = listenersByKey.get(listener.group);
        } else {
            list = new ArrayList<>();
            listenersByKey.put(listener.group, list);
        }
        // Nothing stops the same listener being added twice, and it is then called twice per
        // dispatch.
        list.add(listener);
        if (list.size() > 1) {
            // Sorted via ActionListener.compareTo, highest priority first. Collections.sort is
            // stable, so equal priorities keep their insertion order.
            Collections.sort(list);
        }
    }

    /**
     * 移除一组监听器
     */
    public synchronized void removeListeners(String group) {
        if (listenersByKey.containsKey(group)) {
            listenersByKey.remove(group);
        }
    }

    /**
     * 移除一个监听器
     */
    public synchronized void removeListener(ActionListener listener) {
        if (listener == null) {
            return;
        }
        // Only the first list found to contain the listener is changed, and only one occurrence is
        // removed from it.
        for (ArrayList<ActionListener> list : listenersByKey.values()) {
            if (list.contains(listener)) {
                list.remove(listener);
                break;
            }
        }
    }

    /**
     * 派发事件，使用默认channel
     *
     * @param callback 具体回调代码
     */
    public void dispatch(MonitorCallback callback) {
        dispatch(ActionListener.DEFAULT_GROUP, callback);
    }

    /**
     * 派发事件，默认交给主线程
     *
     * @param group    带分组
     * @param callback 具体回调代码
     */
    public void dispatch(String group, final MonitorCallback callback) {
        if (TextUtils.isEmpty(group)) {
            group = ActionListener.DEFAULT_GROUP;
        }

        if (!ExAppUtils.isMainThread()) {
            // 切换到主线程，整个派发过程在主线程执行
            final String mainGroup = group;
            // The re-entered dispatch finds itself on the main thread and does the actual work;
            // mainGroup holds the already defaulted group because the parameter was reassigned.
            ExThread.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatch(mainGroup, callback);
                }
            });
            return;
        }

        ArrayList<ActionListener> list;
        synchronized (this) {
            list = listenersByKey.get(group);
            if (list != null) {
                // The list is copied under the lock, so listeners can add or remove listeners
                // during the loop without touching the list being iterated; such changes take
                // effect from the next dispatch.
                list = new ArrayList<>(list);
            }
        }
        if (ExUtils.isEmpty(list)) {
            return;
        }

        for (final ActionListener listener : list) {
            // An exception thrown by a listener leaves dispatch and skips the listeners after it.
            callback.onCallback(listener);

            if (listener.isConsumed()) {
                // 表示已处理该事件，终止广播。
                break;
            }
        }
    }

    /**
     * 清空所有监听器
     */
    public synchronized void clearListeners() {
        // Removes every group, including DEFAULT_GROUP.
        listenersByKey.clear();
    }
}
