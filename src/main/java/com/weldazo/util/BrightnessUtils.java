/*
 * Dims only the given screen's window for night mode, leaving the system brightness setting
 * unchanged.
 */
package com.weldazo.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 
 * 类说明:  夜间模式（调暗窗口亮度）
 */
public class BrightnessUtils {

	private static final float NIGHT_BRIGHTNESS = 0.1f;

	public static void setNight(Activity activity, boolean isNight) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting; 0.1 is a fraction of
		// full brightness on the 0 to 1 scale.
		params.screenBrightness = isNight ? NIGHT_BRIGHTNESS : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(params);
	}
}
