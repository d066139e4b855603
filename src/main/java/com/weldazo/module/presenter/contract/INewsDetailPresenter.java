/*
 * Presenter contract for loading the detail of one given news item.
 */
package com.weldazo.module.presenter.contract;

import com.weldazo.module.model.News;

public interface INewsDetailPresenter {
    void loadDetail(News news);
}
