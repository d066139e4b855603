/*
 * Loads car picture data for an ICarSeriesPic view, parsed with CarSeriesPic.parseJsonStr. Unlike
 * the other car presenters, it reports through cachePic and requestPic. readCache reads the file
 * named by the MD5 of the URL in the external cache directory. requestApi fetches that URL
 * asynchronously through the shared LiteHttp instance with the same directory and key, and routes
 * failures and completion to failed and complete.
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
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 *         汽车图片
 */

public class CarSeriesPicPresenter implements ICarPresenter {

    private final String TAG = "CarSeriesPicPresenter";

    private Activity activity;

    private ICarSeriesPic iCarSeriesPic;

    /**
     * Holds the latest request so that a new requestApi call can cancel an unfinished one.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesPicPresenter(@NonNull Activity activity, @NonNull ICarSeriesPic iCarSeriesPic) {
        this.activity = activity;
        this.iCarSeriesPic = iCarSeriesPic;
    }

    @Override
    public void readCache(String url) {

        String cacheString = FileUtils.getStringFromFilePath(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(url));
        // Parsed cache goes to cachePic only if a string was found; otherwise the view hears
        // nothing.
        if (cacheString != null) {
            iCarSeriesPic.cachePic(CarSeriesPic.parseJsonStr(cacheString));
        }
    }

    @Override
    public void requestApi(String url) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cacheDir = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(url);

        // Cancelling the earlier running request first keeps this presenter to one active fetch at
        // a time.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(url);
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cacheDir);
        // Using the MD5 of the URL as the cache key with network-first mode links the stored
        // response to the file that readCache opens.
        mStringRequest.setCacheKey(cacheKey);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                iCarSeriesPic.requestPic(CarSeriesPic.parseJsonStr(s));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeriesPic.failed(e.toString());
            }

            // complete is sent on cancellation and again from onEnd, so the view can stop loading
            // either way.
            @Override
            public void onCancel(String s, Response<String> response) {
                iCarSeriesPic.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarSeriesPic.complete();
            }
        });

        liteHttp.executeAsync(mStringRequest);
    }

}
