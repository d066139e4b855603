/*
 * Loads a car series' on-sale list for an ICarSeriesSale view in two separate steps. readCache
 * parses a file stored under the MD5 of the URL and hands the list to cacheSale. requestApi
 * fetches the URL asynchronously and hands the parsed list to requestSale, using the same cache
 * directory and key that readCache reads. Only one request is held in mStringRequest, and starting
 * another cancels one that is still running. Failures go to failed, and complete is sent when a
 * request ends or is cancelled.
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
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

public class CarSeriesSalePresenter implements ICarPresenter {
    private final String TAG = "CarSeriesPicPresenter";
    private Activity activity;
    private ICarSeriesSale iCarSeriesSals;
    /**
     * The request in flight, replaced on each requestApi call and null until the first call.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesSalePresenter(@NonNull Activity activity, @NonNull ICarSeriesSale iCarSeriesSales) {
        this.activity = activity;
        this.iCarSeriesSals = iCarSeriesSales;
    }

    @Override
    public void readCache(String url) {
        // 获取缓存
        String externalCacheDirect = FileUtils.getExternalCacheDirect();
        String md5Str = StringUtils.getMD5Str(url);
        String salesData = FileUtils.getStringFromFilePath(externalCacheDirect, md5Str);
        // Nothing is sent to the view when no cached string is found, so cacheSale only runs on a
        // hit.
        if (salesData != null) {
            List<CarSeriesSale> salesList = CarSeriesSale.parseJsonStr(salesData);
            iCarSeriesSals.cacheSale(salesList);
        }
    }

    @Override
    public void requestApi(String url) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        // 缓存设置
        final String externalCacheDirect = FileUtils.getExternalCacheDirect();
        final String md5Str = StringUtils.getMD5Str(url);

        // Cancels an earlier request that is still running, so that only the newest request stays
        // tracked.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }
        mStringRequest = new StringRequest(url);
        // NetFirst tries the network first, and the directory and key match readCache's lookup, so
        // both use one cache file per URL.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(externalCacheDirect);
        mStringRequest.setCacheKey(md5Str);

        mStringRequest.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String s, Response<String> response) {
                List<CarSeriesSale> saleList = CarSeriesSale.parseJsonStr(s);
                iCarSeriesSals.requestSale(saleList);
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeriesSals.failed(e.toString());
            }

            @Override
            public void onCancel(String s, Response<String> response) {
                iCarSeriesSals.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                iCarSeriesSals.complete();
            }
        });

        //启动异步请求
        liteHttp.executeAsync(mStringRequest);
    }
}
