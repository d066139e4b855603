package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarSeriesPic;

import java.util.List;

/**
 * View callbacks for car series pictures. Cached and requested pictures come through cachePic and
 * requestPic.
 */
public interface ICarSeriesPic {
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
     * 缓存车系图片
     *
     * @param carSeriesPics 缓存车系图片
     */
    void cachePic(@NonNull List<CarSeriesPic> carSeriesPics);

    /**
     * 请求车系图片
     *
     * @param carSeriesPics 请求车系图片
     */
    void requestPic(@NonNull List<CarSeriesPic> carSeriesPics);
}
