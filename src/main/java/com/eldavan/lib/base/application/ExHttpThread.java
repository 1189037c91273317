/*
 * Process-wide singleton, created by the holder class on the first getInstance call, that runs
 * OperationTasks on a fixed pool of three worker threads and can hand each result back on the main
 * thread. It also exposes its own main-looper Handler for posting, delaying and cancelling
 * main-thread runnables.
 */
package com.eldavan.lib.base.application;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程帮助类
 */
public class ExHttpThread {
    private final ExecutorService executor;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExHttpThread() {
        // At most three tasks run at once; further submissions wait in the fixed pool's unbounded
        // queue.
        this.executor = Executors.newFixedThreadPool(3, new AppThreadFactory());
    }

    public static ExHttpThread getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ExHttpThread INSTANCE = new ExHttpThread();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(final OperationTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the task are printed and swallowed, so the worker thread
                    // keeps running and the caller is not told of the failure.
                    task.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void executeWithCallback(final OperationTask task, final TaskCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback runs on the main thread. If doInBackground throws, it gets null, as
                // for a task that found no result.
                final Object o = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the background work ends; the callback
                        // must not be null.
                        callback.onResult(o);
                    }
                });
            }
        });
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delayMillis) {
        // Unlike ExHandler.postDelayed, a negative delay is passed on unchanged.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    private class AppThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread result = new Thread(r);
            // The suffix is the creation time in milliseconds, so threads created in the same
            // millisecond get the same name.
            result.setName("app_thread" + System.currentTimeMillis());
            result.setPriority(Thread.NORM_PRIORITY);
            return result;
        }
    }
}
