/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present: a plain GET over HttpURLConnection on a small
 * thread pool, an optional disk cache of the raw body, and callbacks on the main looper.
 */
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步 HTTP GET. 请求在后台线程执行, 回调在主线程.
 */
public class LiteHttp {
    private static final int TIMEOUT_MS = 10000;
    private static final String CHARSET = "UTF-8";

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lite-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param context 应用上下文 (本实现不需要)
     */
    public LiteHttp(Context context) {
    }

    /**
     * 异步执行请求. 成功时把响应体写入 new File(cacheDir, cacheKey); NetFirst 模式下网络失败时读该文件.
     */
    public <T> void executeAsync(final AbstractRequest<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(final AbstractRequest<T> request) {
        String body = null;
        HttpException error = null;
        if (!request.isCancelledOrInterrupted()) {
            try {
                body = get(request.getUri());
                if (request.getCacheDir() != null && request.getCacheKey() != null) {
                    try {
                        writeCache(request.getCacheDir(), request.getCacheKey(), body);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (HttpException e) {
                error = e;
                // In this stub the cache is read only in NetFirst mode, and only after the network
                // call has failed; every other cache mode still always goes to the network. In
                // LiteHttp, by contrast, CacheFirst and CacheOnly requests can be answered from
                // the cache without a network call.
                if (request.getCacheMode() == CacheMode.NetFirst) {
                    String cached = readCache(request.getCacheDir(), request.getCacheKey());
                    if (cached != null) {
                        body = cached;
                        error = null;
                    }
                }
            }
        }
        final String text = body;
        final HttpException failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, text, failure);
            }
        });
    }

    /**
     * 主线程: onCancel / onFailure / onSuccess 其一, 然后 onEnd
     */
    private <T> void deliver(AbstractRequest<T> request, String text, HttpException failure) {
        HttpListener<T> listener = request.getHttpListener();
        T data = text == null ? null : request.parse(text);
        Response<T> response = new Response<T>(request, data);
        if (request.isCancelledOrInterrupted()) {
            listener.onCancel(data, response);
        } else if (failure != null) {
            listener.onFailure(failure, response);
        } else {
            listener.onSuccess(data, response);
        }
        listener.onEnd(response);
    }

    private String get(String uri) throws HttpException {
        HttpURLConnection connection = null;
        try {
            // The connection keeps HttpURLConnection's default GET and sends no body, unlike
            // LiteHttp, which sends each request with its own HTTP method and body.
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + code + " " + uri);
            }
            return readText(connection.getInputStream());
        } catch (IOException e) {
            throw new HttpException("request failed: " + uri, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeCache(String dir, String key, String body) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, key)), CHARSET);
        try {
            writer.write(body);
        } finally {
            writer.close();
        }
    }

    /**
     * @return 缓存文本, 没有缓存时为 null
     */
    private String readCache(String dir, String key) {
        if (dir == null || key == null) {
            return null;
        }
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return readText(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, CHARSET);
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
