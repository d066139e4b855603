/*
 * Queues a task on the main thread's message loop from any thread, either at once or after a
 * delay; each call creates a new Handler.
 */
package com.weldazo.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 
 * 类说明:  在主线程执行
 */
public class HandlerUtils {

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}
}
