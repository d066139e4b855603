/*
 * Supplies car detail data to an ICarSeriesDetail view, parsed by CarSeriesDetail.parseJsonStr.
 * readCache turns a file in the external cache directory, named by the MD5 of the URL, into an
 * immediate cache callback. requestApi fetches the same URL asynchronously through the shared
 * LiteHttp instance, with the same directory and key, and forwards the outcome to request, failed
 * and complete.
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
import com.weldazo.module.model.CarSeriesDetail;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesDetail;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车详情
 */

public class CarSeriesDetailPresenter implements ICarPresenter {

    private final String TAG = "CarSeriesDetailPresenter";

    private Activity activity;

    private ICarSeriesDetail iCarSeriesDetail;

    /**
     * This reference lets requestApi cancel its own previous request before starting another.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesDetailPresenter(@NonNull Activity activity, @NonNull ICarSeriesDetail iCarSeriesDetail) {
        this.activity = activity;
        this.iCarSeriesDetail = iCarSeriesDetail;
    }

    @Override
    public void readCache(String url) {

        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // The view's cache callback happens only when a stored string exists; a miss is silent.
        if (cacheString != null) {
            iCarSeriesDetail.cache(CarSeriesDetail.parseJsonStr(cacheString));
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // A previous request that is not already cancelled or interrupted is cancelled and dropped
        // before the new one is built.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        // The cache directory and MD5 key set here are the same as those in readCache, so a
        // network-first response is stored where readCache reads it.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarSeriesDetail.request(CarSeriesDetail.parseJsonStr(s));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeriesDetail.failed(e.toString());
            }

            // Cancellation and the end of the request both map to the view's complete callback.
            @Override
            public void onCancel(String s, Response<String> response) {
                iCarSeriesDetail.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarSeriesDetail.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }

}
