package com.eldavan.lib.base.application;

import android.os.Handler;
import android.os.Looper;

import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行的任务队列，结果回到主线程。
 */
public class ExSingleThread {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExSingleThread getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ExSingleThread INSTANCE = new ExSingleThread();
    }

    public void executeWithCallback(final OperationTask task, final TaskCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = task.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
