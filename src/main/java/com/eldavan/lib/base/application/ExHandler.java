/*
 * Static wrappers around a single Handler bound to the main looper, so code on any thread can
 * post, delay or cancel work on the main thread; null runnables are ignored.
 */
package com.eldavan.lib.base.application;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程帮助
 */
public class ExHandler {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 在主线程执行
	 *
	 * @param runnable 执行体
	 */
	public static void post(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		mainHandler.post(runnable);
	}

	/**
	 * 在主线程延迟执行
	 *
	 * @param runnable    执行体
	 * @param delayMillis 延迟毫秒数
	 */
	public static void postDelayed(Runnable runnable, long delayMillis) {
		if (runnable == null) {
			return;
		}
		// Negative delays are clamped to 0, e.g. -500 posts as if undelayed.
		delayMillis = delayMillis < 0 ? 0 : delayMillis;
		mainHandler.postDelayed(runnable, delayMillis);
	}

	public static void removeCallbacks(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		mainHandler.removeCallbacks(runnable);
	}

	public static void removeAllCallbacks() {
		// A null token removes every pending runnable and message on this shared handler,
		// including those posted by other callers.
		mainHandler.removeCallbacksAndMessages(null);
	}
}
