/*
 * Provides car series data to an ICarSeries view, parsed with CarSeries.parseJsonStr. readCache
 * reads synchronously from the external cache directory, using the MD5 of the URL as the file
 * name, and calls cache. requestApi fetches that URL asynchronously on the shared LiteHttp
 * instance, caches it under the same key, and reports to request, failed and complete.
 */
package com.weldazo.module.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车类型
 */

public class CarSeriesPresenter implements ICarPresenter {

    private final String TAG = "CarSeriesPresenter";

    private Activity activity;

    private ICarSeries iCarSeries;

    /**
     * The request started by the last requestApi call; it is replaced each time.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesPresenter(@NonNull Activity activity, @NonNull ICarSeries iCarSeries) {
        this.activity = activity;
        this.iCarSeries = iCarSeries;
    }

    @Override
    public void readCache(String url) {

        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // A missing cache file produces no view callback from this method.
        if (cacheString != null) {
            iCarSeries.cache(CarSeries.parseJsonStr(cacheString));
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // An unfinished earlier request is cancelled, so responses from two overlapping calls do
        // not both run.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        // Network-first mode, with the same directory and MD5 key as readCache, keeps the two
        // methods pointed at one cache file.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarSeries.request(CarSeries.parseJsonStr(s));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeries.failed(e.toString());
            }

            // The view's complete callback runs on cancellation and at the end of the request.
            @Override
            public void onCancel(String s, Response<String> response) {
                iCarSeries.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarSeries.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }

}
