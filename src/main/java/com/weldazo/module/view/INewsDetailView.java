package com.weldazo.module.view;

import android.support.annotation.NonNull;

/**
 * NewsDetailPresenter uses loadHtml for both cached and fetched pages.
 */
public interface INewsDetailView {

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
     * 缓存或请求
     *
     * @param html Html格式的字符串
     */
    void loadHtml(@NonNull String html);
}
