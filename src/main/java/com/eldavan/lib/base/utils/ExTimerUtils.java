/*
 * Drives many countdowns from one repeating Handler message on a single shared instance. addTask
 * registers a named task with its remaining time, and start posts the first tick. Each tick
 * subtracts one second from every unpaused task, calls its onTick with the time left, and drops
 * tasks that reach zero. Ticking stops once no tasks remain or all are paused, so start must be
 * called again for tasks added after that.
 */
package com.eldavan.lib.base.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 全局避免多个Timer执行耗费资源，使用该倒计时管理器来优化
 */
public class ExTimerUtils {

    private static final long TICK_INTERVAL_MS = 1000L;
    //TimeTask链表
    public LinkedList<TimeTask> tasks = new LinkedList<>();
    public ArrayList<String> taskNames = new ArrayList<>();
    private boolean running = false;
    /**
     * Handler() binds to the looper of the thread that first calls getInstance, so that thread
     * needs a looper, and every tick runs there.
     */
    private Handler handler = new Handler();
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            int finishCount = 0;
            for (int i = 0; i < tasks.size(); i++) {
                TimeTask timer = tasks.get(i);
                if (timer.paused == false) {
                    timer.remainingMs = timer.remainingMs - TICK_INTERVAL_MS;
                    // Example: a 2500 ms task reports 1500, then 500, then 0 on the third tick. It
                    // is removed on that tick, about 500 ms past its duration.
                    if (timer.remainingMs <= 0) {
                        // 时间已到
                        timer.onTick(0L);
                        tasks.remove(timer);
                        taskNames.remove(timer.name);
                        // 移除后下一个任务前移到当前下标
                        i--;
                    } else {
                        // 计时状态
                        running = true;
                        timer.onTick(timer.remainingMs);
                    }
                } else {
                    ++finishCount;
                }
            }

            int total = tasks.size();
            // Paused tasks count toward finishCount, so a list holding only paused tasks also
            // stops the loop.
            if (total == 0 || finishCount == total) {
                running = false;
            } else {
                if (running) {
                    handler.postDelayed(this, TICK_INTERVAL_MS);
                }
            }
        }
    };

    private ExTimerUtils() {
    }

    public static ExTimerUtils getInstance() {
        return Holder.instance;
    }


    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(ticker, TICK_INTERVAL_MS);
        }
    }

    /**
     * 添加一个定时器任务
     *
     * @param taskName      任务名称，后面可以根据任务名称进行移除
     * @param durationMs    定时器时间/ms
     */
    public TimeTask addTask(String taskName, long durationMs) {
        // Names must be unique: a duplicate is logged and null is returned, so callers must check
        // the result before using it.
        if (taskNames.contains(taskName)) {
            ExLogUtils.e("task name repeat");
            return null;
        }
        TimeTask timeTask = new TimeTask(Holder.instance);
        timeTask.name = taskName;
        timeTask.remainingMs = durationMs;
        this.tasks.add(timeTask);
        this.taskNames.add(taskName);
        return timeTask;
    }

    /**
     * 移除定时器任务
     */
    public void removeTask(TimeTask timeTask) {
        this.tasks.remove(timeTask);
        this.taskNames.remove(timeTask.name);
    }

    private static class Holder {

        private static final ExTimerUtils instance = new ExTimerUtils();

    }
}
