/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * 请求回调, 都在主线程执行. onSuccess / onFailure / onCancel 三者只回调其一, 最后总是 onEnd.
 */
public abstract class HttpListener<Data> {

    public HttpListener() {
    }

    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }

    public void onCancel(Data data, Response<Data> response) {
    }

    public void onEnd(Response<Data> response) {
    }
}
