package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarSeriesCar;

import java.util.List;

/**
 * View callbacks for a series' car models. Cached and requested lists arrive through separate
 * methods.
 */
public interface ICarSeriesCars {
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
     * 缓存车型
     *
     * @param carSeriesCars 缓存车型
     */
    void cache(@NonNull List<CarSeriesCar> carSeriesCars);

    /**
     * 请求车型
     *
     * @param carSeriesCars 请求车型
     */
    void request(@NonNull List<CarSeriesCar> carSeriesCars);
}
