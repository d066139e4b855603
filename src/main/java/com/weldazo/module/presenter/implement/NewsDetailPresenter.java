/*
 * Builds the HTML for a news article's detail page and passes it to an INewsDetailView. loadDetail
 * derives the detail URL from the article id and checks a cache file named by the URL's MD5. On a
 * hit it renders that file and stops; otherwise it fetches the URL asynchronously with the same
 * cache directory and key. Both paths go through prepareHtml, which disables inline styles and
 * wraps the body in a raw-resource template. Only the latest request is held in mStringRequest.
 */
package com.weldazo.module.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.cnisg.autochat.R;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsDetailPresenter;
import com.weldazo.module.view.INewsDetailView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.FileUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.util.StringUtils;

import java.io.IOException;

public class NewsDetailPresenter implements INewsDetailPresenter {
    private Activity activity;
    private INewsDetailView newsDetailView;
    private StringRequest mStringRequest = null;

    public NewsDetailPresenter(@NonNull Activity activity, @NonNull INewsDetailView newsDetailView) {
        this.activity = activity;
        this.newsDetailView = newsDetailView;
    }

    /**
     * 获取缓存
     *
     * @param url url
     * @return url对应的数据
     */
    private String readCache(String url) {
        String externalCacheDirect = FileUtils.getExternalCacheDirect();
        String md5Str = StringUtils.getMD5Str(url);
        return FileUtils.getStringFromFilePath(externalCacheDirect, md5Str);
    }

    @Override
    public void loadDetail(final News news) {
        String url = ApiUtils.getNewsDetailUrl(news.getArtid());
        DebugUtils.e("NewsDetailPresenter", "- 详情接口 -" + url);
        // 缓存数据
        String detailData = readCache(url);
        // A cache hit returns before any network request, so this method never refreshes cached
        // details, and complete is not called on this path.
        if (detailData != null) { // 重点注意非空判断
            newsDetailView.loadHtml(prepareHtml(detailData, news));
            return;
        }
        // 开始请求
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        // 缓存设置
        final String externalCacheDirect = FileUtils.getExternalCacheDirect();
        final String md5Str = StringUtils.getMD5Str(url);

        // Drops an earlier request that is still running, so only one detail load is tracked at a
        // time.
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }
        mStringRequest = new StringRequest(url);
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(externalCacheDirect);
        mStringRequest.setCacheKey(md5Str);

        mStringRequest.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String s, Response<String> response) {
                newsDetailView.loadHtml(prepareHtml(s, news));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                newsDetailView.failed(e.toString());
            }

            @Override
            public void onCancel(String s, Response<String> response) {
                newsDetailView.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                newsDetailView.complete();
            }
        });

        //启动异步请求
        liteHttp.executeAsync(mStringRequest);
    }

    /**
     * 处理Html中的样式
     *
     * @param htmlStr 原Hmlt
     * @param ns      News
     * @return 新Html
     */
    private String prepareHtml(String htmlStr, final News ns) {
        String str;
        // Null or empty input becomes an empty string so the replacements below never run on null.
        htmlStr = StringUtils.isNullOrEmpty(htmlStr) ? "" : htmlStr;
        // 替换样式属性
        htmlStr = htmlStr.replaceAll("style=\"", "style99=\"");
        // 获取模板
        try {
            str = ResUtils.getRawString(activity, R.raw.uta);
        } catch (IOException e) {
            // If the template cannot be read, the result is an empty string rather than the bare
            // content.
            str = "";
        }
        // The placeholder is replaced literally, and every occurrence receives the processed
        // article HTML.
        return str.replace("[#UTA_CONTENT#]", htmlStr);
    }
}
