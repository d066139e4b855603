/*
 * Stores and reads Integer or Boolean settings in one private preferences file, choosing the typed
 * accessor from the runtime class of the value or the default.
 */
package com.weldazo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 类说明:  偏好设置，按值的类型（Integer 或 Boolean，调用者只存这两种）存取，所有界面共用一个文件
 */
public class PreferenceUtis {

	private static final String FILE_NAME = "autochat_settings";

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Any value that is not an Integer is cast to Boolean, so other types throw
			// ClassCastException.
			editor.putBoolean(key, (Boolean) value);
		}
		// apply writes to disk in the background, but a following getParam already sees the new
		// value.
		editor.apply();
	}

	/**
	 * 按默认值的类型读取
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		}
		return sp.getBoolean(key, (Boolean) defaultObject);
	}
}
