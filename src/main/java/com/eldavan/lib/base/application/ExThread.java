package com.eldavan.lib.base.application;

import android.os.Handler;
import android.os.Looper;

import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通用后台线程池。方法名：execute(Runnable)、execute(OperationTask, TaskCallback)、runOnMain(Runnable)。
 */
public class ExThread {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExThread() {
    }

    public static ExThread getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ExThread INSTANCE = new ExThread();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 后台执行 task，结果在主线程交给 callback（可为 null）。
     */
    public void execute(final OperationTask task, final TaskCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback == null) {
                    return;
                }
                final Object data = result;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(data);
                    }
                });
            }
        });
    }

    public void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
