/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), written for this project.
 * The app uses this class only as a parameter type.
 */
package cn.sharesdk.framework;

/**
 * 分享平台
 */
public class Platform {
}
