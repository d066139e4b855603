/*
 * Turns on dark status bar icons on API 23 and later; older versions are left as they are.
 */
package com.weldazo.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 
 * 类说明:  状态栏样式
 */
public class StatusBarStyleUtils {

	/**
	 * 浅色状态栏配深色图标（API 23 起），低版本不处理
	 */
	public static void StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			// OR-ing keeps the system UI flags already set on the decor view.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
