package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarSeriesDetail;

/**
 * View callbacks for one car series' details. These carry a single object, not a list.
 */
public interface ICarSeriesDetail {
    /**
     * 请求结束
     */
    void complete();

    /**
     * 请求失败
     *
     * @param s 失败信息
     */
    void failed(String s);

    /**
     * 缓存车系详情
     *
     * @param carSeriesDetail 缓存车系详情
     */
    void cache(@NonNull CarSeriesDetail carSeriesDetail);

    /**
     * 请求车系详情
     *
     * @param carSeriesDetail 请求车系详情
     */
    void request(@NonNull CarSeriesDetail carSeriesDetail);
}
