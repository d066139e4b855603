/*
 * Car presenter contract: read cached data for a URL, or request it.
 */
package com.weldazo.module.presenter.contract;

public interface ICarPresenter {
    void readCache(String url);

    void requestApi(String url);
}
