/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), written for this project.
 * Only the callbacks the app implements are present.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 分享结果回调
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
