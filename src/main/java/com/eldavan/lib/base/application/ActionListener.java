/*
 * Base for listeners registered with ExMonitor: each carries a priority, which fixes its place in
 * its group's list, and a group name, which decides which dispatches reach it.
 */
package com.eldavan.lib.base.application;

import com.eldavan.lib.base.definition.MessageListener;

/**
 * 动作监听器
 */
public abstract class ActionListener implements MessageListener, Comparable {
    /**
     * Used when no group is given, and by ExMonitor.dispatch when the group passed to it is empty.
     */
    public static final String DEFAULT_GROUP = "com.eldavan.lib.base.application.ActionListener";

    private Integer priority;
    /**
     * ExMonitor reads group only inside addListener, so changing it afterwards leaves the listener
     * in the old group's list.
     */
    public String group;

    /**
     * Each constructor chains to the two-argument form; the defaults are PRIORITY_NORMAL (2) and
     * DEFAULT_GROUP.
     */
    protected ActionListener() {
        this(ExMonitor.PRIORITY_NORMAL);
    }

    protected ActionListener(Integer priority) {
        this(priority, DEFAULT_GROUP);
    }

    protected ActionListener(String group) {
        this(ExMonitor.PRIORITY_NORMAL, group);
    }

    protected ActionListener(Integer priority, String group) {
        this.priority = priority;
        this.group = group;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof ActionListener) {
            ActionListener src = (ActionListener) o;
            // Descending order: PRIORITY_HIGH (3) sorts before PRIORITY_LOW (1), so it is notified
            // first. The priority must not be null.
            return src.priority.compareTo(priority);
        }
        // Comparing with anything other than an ActionListener reports equality.
        return 0;
    }
}
