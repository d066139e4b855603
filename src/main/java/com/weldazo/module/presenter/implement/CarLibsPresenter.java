/*
 * Loads car brand data for an ICarLibs view in two independent ways. readCache parses a file in
 * the external cache directory, named by the MD5 of the URL, and passes it to cache. requestApi
 * fetches the same URL asynchronously through the app's shared LiteHttp instance and reports to
 * request, failed and complete. Both use the same directory and key, so the file that requestApi
 * stores is the one readCache finds.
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
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarLibs;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车库
 */

public class CarLibsPresenter implements ICarPresenter {

    private final String TAG = "CarLibsPresenter";

    private Activity activity;

    private ICarLibs iCarLibs;

    /**
     * The last request started by requestApi, kept so that a later call can cancel it.
     */
    private StringRequest mStringRequest = null;

    public CarLibsPresenter(@NonNull Activity activity, @NonNull ICarLibs iCarLibs) {
        this.activity = activity;
        this.iCarLibs = iCarLibs;
    }

    @Override
    public void readCache(String url) {

        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // Without a cached string this method gives the view no callback at all, not even
        // complete.
        if (cacheString != null) {
            iCarLibs.cache(CarBrand.parseJsonStr(cacheString));
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // An earlier request that is still running is cancelled before being replaced, so its
        // response does not compete with the new one.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        // Network-first mode, with the directory and key set below, ties the fetched response to
        // the same cache file that readCache reads.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarLibs.request(CarBrand.parseJsonStr(s));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarLibs.failed(e.toString());
            }

            @Override
            public void onCancel(String s, Response<String> response) {
                iCarLibs.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarLibs.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }

}
