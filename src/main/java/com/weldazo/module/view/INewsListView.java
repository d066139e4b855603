package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.News;

import java.util.List;

/**
 * NewsListPresenter calls cache only when a cache file exists. complete follows both cancel and
 * end.
 */
public interface INewsListView {
    /**
     * 请求结束
     */
    void complete();

    /**
     * 请求失败
     *
     * @param msg 失败信息
     */
    void failed(String msg);

    /**
     * 缓存
     *
     * @param newses 资讯列表
     */
    void cache(@NonNull List<News> newses);

    /**
     * 请求
     *
     * @param newses 资讯列表
     */
    void request(@NonNull List<News> newses);
}
