/*
 * Writes messages to the error log, under the caller's tag or a fixed default tag.
 */
package com.weldazo.util;

import android.util.Log;

/**
 * 
 * 类说明:  调试日志
 */
public class DebugUtils {

	private static final String TAG = "DebugUtils";

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
