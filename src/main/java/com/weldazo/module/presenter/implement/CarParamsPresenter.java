/*
 * Loads car parameter data for an ICarParams view. readCache parses a file stored under the MD5 of
 * the URL in the external cache directory. requestApi fetches that URL asynchronously through the
 * shared LiteHttp instance, using the same directory and key. Both paths parse with
 * CarParam.parseJsonStr and pass CarParam.getParamTag() alongside the result, so the view receives
 * the same pair from cached and fresh data.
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
import com.weldazo.module.model.CarParam;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarParams;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车参数
 */

public class CarParamsPresenter implements ICarPresenter {

    private final String TAG = "CarParamsPresenter";

    private Activity activity;

    private ICarParams iCarParams;

    /**
     * Holds the request most recently started by requestApi, so that a repeated call can cancel
     * it.
     */
    private StringRequest mStringRequest = null;

    public CarParamsPresenter(@NonNull Activity activity, @NonNull ICarParams iCarParams) {
        this.activity = activity;
        this.iCarParams = iCarParams;
    }

    @Override
    public void readCache(String url) {

        // The url argument is hashed here again. It must be the same raw URL given to
        // requestApi, not an already hashed key, or the file is never found.
        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // Only a non-null cache string reaches the view; otherwise no callback is made.
        if (cacheString != null) {
            iCarParams.cache(CarParam.parseJsonStr(cacheString), CarParam.getParamTag());
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // A request from an earlier call that has not yet been cancelled or interrupted is
        // cancelled here, so only the new request is left running for this presenter.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        // Network-first caching, keyed by the MD5 of the URL, stores the response where readCache
        // looks for it.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarParams.request(CarParam.parseJsonStr(s), CarParam.getParamTag());
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarParams.failed(e.toString());
            }

            // Both cancellation and the end of the request report complete to the view.
            @Override
            public void onCancel(String s, Response<String> response) {
                iCarParams.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarParams.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }

}
