/*
 * Supplies the news list for one category to an INewsListView from cache or from the network. The
 * public readCache reads the file stored under the URL's MD5 through the private overload and
 * sends the parsed list to cache. requestApi fetches the URL asynchronously, configured with the
 * same cache directory and key, and sends the parsed list to request. The catid is passed into
 * parsing on both paths. Failures go to failed, while cancel and end both report complete.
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
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

public class NewsListPresenter implements INewsListPresenter {
    private Activity activity;
    private INewsListView newsListView;
    private StringRequest mStringRequest = null;

    public NewsListPresenter(@NonNull Activity activity, @NonNull INewsListView newsListView) {
        this.activity = activity;
        this.newsListView = newsListView;
    }

    @Override
    public void readCache(String url, String catid) {
        String listData = readCache(url);
        // A miss sends nothing to the view, so cache is only called with parsed cached data.
        if (listData != null) {
            List<News> newsList = News.parseModelWithResponseJsonStr(listData, catid);
            newsListView.cache(newsList);
        }
    }

    @Override
    public void requestApi(String url, final String catid) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        // 缓存设置
        final String externalCacheDirect = FileUtils.getExternalCacheDirect();
        final String md5Str = StringUtils.getMD5Str(url);

        // Cancels an earlier request that has not finished, so only the latest list request stays
        // tracked.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }
        mStringRequest = new StringRequest(url);
        // Network first, with the directory and key matching the private readCache so both use the
        // same file.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(externalCacheDirect);
        mStringRequest.setCacheKey(md5Str);

        mStringRequest.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String s, Response<String> response) {
                List<News> newsList = News.parseModelWithResponseJsonStr(s, catid);
                newsListView.request(newsList);
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                newsListView.failed(e.toString());
            }

            @Override
            public void onCancel(String s, Response<String> response) {
                newsListView.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                newsListView.complete();
            }
        });

        //启动异步请求
        liteHttp.executeAsync(mStringRequest);
    }

    /**
     * 获取缓存
     *
     * @param url url
     * @return url对应的数据
     */
    private String readCache(String url) {
        // The file name is the MD5 of the URL, so each URL has its own cache entry; callers treat
        // null as a miss.
        String externalCacheDirect = FileUtils.getExternalCacheDirect();
        String md5Str = StringUtils.getMD5Str(url);
        return FileUtils.getStringFromFilePath(externalCacheDirect, md5Str);
    }
}
