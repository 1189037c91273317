package com.eldavan.lib.base.utils;

/**
 * ExTimerUtils 的一个倒计时任务。监听：setTimerListener(TimerListener{onTickMillis(剩余毫秒), onTick(剩余秒)})；
 * 控制：start、pause、cancel、setDuration。
 */
public class TimeTask {
    public String name;
    public long remainingMs;
    public boolean paused;

    private final ExTimerUtils owner;
    private TimerListener listener;

    TimeTask(ExTimerUtils owner) {
        this.owner = owner;
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * ExTimerUtils 每秒调用一次，0 表示结束。
     */
    public void onTick(long remainingMs) {
        if (listener != null) {
            listener.onTickMillis(remainingMs);
            listener.onTick((int) Math.ceil(remainingMs / 1000.0));
        }
    }

    public void setDuration(long durationMs) {
        remainingMs = durationMs;
    }

    /**
     * 开始或继续计时；已结束（被移出队列）的任务重新加入。
     */
    public void start() {
        paused = false;
        if (!owner.tasks.contains(this)) {
            owner.tasks.add(this);
            owner.taskNames.add(name);
        }
        owner.start();
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        owner.removeTask(this);
    }

    public interface TimerListener {
        void onTickMillis(long millis);

        void onTick(int seconds);
    }
}
