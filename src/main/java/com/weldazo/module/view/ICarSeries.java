/*
 * View callbacks for car series: cached or fetched lists, a failure message, and request
 * completion.
 */
package com.weldazo.module.view;

import android.support.annotation.NonNull;

import com.weldazo.module.model.CarSeries;

import java.util.List;

public interface ICarSeries {
    void complete();

    void failed(String s);

    void cache(@NonNull List<CarSeries> carSeries);

    void request(@NonNull List<CarSeries> carSeries);
}
