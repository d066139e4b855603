/*
 * Builds a plain-text ACTION_SEND intent, aimed either at one app screen or at the system chooser,
 * and checks whether a package is installed.
 */
package com.weldazo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 
 * 类说明:  系统分享
 */
public class ShareTools {

	/**
	 * 发送文本到指定应用的界面；没有给出包名和界面名时交给系统选择
	 */
	public static Intent getTextShareIntent(String packageName, String activityName, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Both names are needed; if either is missing, the intent goes through a chooser with no
		// title.
		if (StringUtils.isNullOrEmpty(packageName) || StringUtils.isNullOrEmpty(activityName)) {
			return Intent.createChooser(intent, null);
		}
		intent.setComponent(new ComponentName(packageName, activityName));
		return intent;
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean checkInstallation(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is reported as false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
