/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.request.param;

/**
 * 缓存模式
 */
public enum CacheMode {
    /** 先请求网络, 失败时读磁盘缓存 */
    NetFirst
}
