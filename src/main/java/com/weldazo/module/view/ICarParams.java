package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarParam;

import java.util.List;

/**
 * View callbacks for car model parameters. Values and titles are always delivered together as two
 * lists.
 */
public interface ICarParams {
    /**
     * 完成
     */
    void complete();

    /**
     * 请求失败
     *
     * @param msg 失败信息
     */
    void failed(String msg);

    /**
     * 缓存车型参数
     *
     * @param paramValue 参数值
     * @param paramTitle 参数名称
     */
    void cache(@NonNull List<CarParam> paramValue, @NonNull List<CarParam> paramTitle);

    /**
     * 显示车型参数
     *
     * @param paramValue 参数值
     * @param paramTitle 参数名称
     */
    void request(@NonNull List<CarParam> paramValue, @NonNull List<CarParam> paramTitle);
}
