/*
 * Reports a screen alive when it is non-null, not finishing and, from API 17 where isDestroyed
 * exists, not destroyed.
 */
package com.weldazo.util;

import android.app.Activity;
import android.os.Build;

/**
 * 
 * 类说明:  界面状态
 */
public class ActivityUtils {

	/**
	 * 界面未结束、未销毁
	 */
	public static boolean isAlive(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
	}
}
