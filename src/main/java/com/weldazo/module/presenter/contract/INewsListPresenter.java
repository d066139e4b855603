package com.weldazo.module.presenter.contract;

/**
 * List presenters take the URL and the category id as separate arguments.
 */
public interface INewsListPresenter {
    void readCache(String url, String catid);

    void requestApi(String url, String catid);
}
