package com.weldazo.module.presenter.contract;

/**
 * List presenters take the URL and the cache key as separate arguments.
 */
public interface INewsListPresenter {
    void readCache(String url, String cacheKey);

    void requestApi(String url, String cacheKey);
}
