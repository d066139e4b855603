/*
 * Detects the first run after an install or any version change by comparing the package version
 * code with the one stored in preferences, then storing the new one.
 */
package com.weldazo.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 
 * 类说明:  版本判断
 */
public class CommonUtils {

	private static final String KEY_VERSION_CODE = "spf_version_code";

	/**
	 * 安装或更新后第一次调用时返回 true，并记下当前版本号
	 */
	public static boolean isNewsVersions(Context context) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// The default of -1 differs from any real version code, so a fresh install returns true;
		// the Integer default makes getParam read an int.
		if ((Integer) PreferenceUtis.getParam(context, KEY_VERSION_CODE, -1) == versionCode) {
			return false;
		}
		PreferenceUtis.setParam(context, KEY_VERSION_CODE, versionCode);
		return true;
	}
}
