package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarSeriesSale;

import java.util.List;

/**
 * CarSeriesSalePresenter calls cacheSale only when a cache file exists, and calls complete on both
 * cancel and end.
 */
public interface ICarSeriesSale {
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
     * 缓存车系在售数据
     *
     * @param carSeriesSale 缓存车系在售数据
     */
    void cacheSale(@NonNull List<CarSeriesSale> carSeriesSale);

    /**
     * 请求车系在售数据
     *
     * @param carSeriesSale 请求车系在售数据
     */
    void requestSale(@NonNull List<CarSeriesSale> carSeriesSale);
}
