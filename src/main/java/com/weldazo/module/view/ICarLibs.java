package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarBrand;

import java.util.List;

/**
 * View callbacks for car brands. Cached and freshly requested brands arrive through separate
 * methods.
 */
public interface ICarLibs {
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
     * 缓存品牌
     *
     * @param carBrand 缓存品牌
     */
    void cache(@NonNull List<CarBrand> carBrand);

    /**
     * 请求品牌
     *
     * @param carBrand 请求品牌
     */
    void request(@NonNull List<CarBrand> carBrand);
}
