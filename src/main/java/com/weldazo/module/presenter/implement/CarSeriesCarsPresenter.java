/*
 * Fetches car list data for an ICarSeriesCars view and parses it with CarSeriesCar.parseJsonStr.
 * readCache reads synchronously from a file in the external cache directory whose name is the MD5
 * of the URL. requestApi runs the same URL asynchronously on the shared LiteHttp instance with
 * that directory and key, then reports to request, failed or complete. The two methods share no
 * fields; they are linked only by that cache file.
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
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesCars;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车类型
 */

public class CarSeriesCarsPresenter implements ICarPresenter {

    private final String TAG = "CarSeriesCarsPresenter";

    private Activity activity;

    private ICarSeriesCars iCarSeriesCars;

    /**
     * This is the current in-flight or finished request; each requestApi call replaces it.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesCarsPresenter(@NonNull Activity activity, @NonNull ICarSeriesCars iCarSeriesCars) {
        this.activity = activity;
        this.iCarSeriesCars = iCarSeriesCars;
    }

    @Override
    public void readCache(String url) {

        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // If nothing is cached, the view is not called, so any waiting state must end through
        // requestApi.
        if (cacheString != null) {
            iCarSeriesCars.cache(CarSeriesCar.parseJsonStr(cacheString));
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // A still-running earlier request is cancelled so that it does not deliver results
        // alongside the new one.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        // This request uses network first, with the cache location matching readCache, so a later
        // readCache call finds this response.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarSeriesCars.request(CarSeriesCar.parseJsonStr(s));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeriesCars.failed(e.toString());
            }

            // The view is told complete both on cancellation and when the request ends.
            @Override
            public void onCancel(String s, Response<String> response) {
                iCarSeriesCars.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarSeriesCars.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }


}
