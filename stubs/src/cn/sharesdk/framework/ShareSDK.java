/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), written for this project.
 * Sharing goes through plain intents in the app; these methods are no-ops that only keep the
 * callers compiling.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * 分享 SDK 入口 (空实现)
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void setConnTimeout(int timeout) {
    }

    public static void setReadTimeout(int timeout) {
    }
}
