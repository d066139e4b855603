/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.CacheMode;

/**
 * GET 请求: 地址, 缓存设置, 回调和取消标记
 */
public abstract class AbstractRequest<T> {
    private final String mUri;
    private CacheMode mCacheMode;
    private String mCacheDir;
    private String mCacheKey;
    private HttpListener<T> mHttpListener;
    private volatile boolean mCancelled = false;

    public AbstractRequest(String uri) {
        mUri = uri;
    }

    /**
     * 把响应体 (UTF-8 文本) 转成结果类型
     */
    public abstract T parse(String body);

    public String getUri() {
        return mUri;
    }

    public AbstractRequest<T> setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public AbstractRequest<T> setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
        return this;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public AbstractRequest<T> setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        mHttpListener = httpListener;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return mHttpListener;
    }

    /**
     * 取消请求: 之后只回调 onCancel 和 onEnd
     */
    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelledOrInterrupted() {
        return mCancelled;
    }
}
