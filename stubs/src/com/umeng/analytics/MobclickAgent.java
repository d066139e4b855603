/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), written for this project.
 * Analytics is not rebuilt: every method is a no-op that only keeps the callers compiling.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计 (空实现)
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
