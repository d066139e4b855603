/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.response;

import com.litesuits.http.request.AbstractRequest;

/**
 * 一次请求的结果
 */
public class Response<T> {
    private final AbstractRequest<T> mRequest;
    private final T mResult;

    public Response(AbstractRequest<T> request, T result) {
        mRequest = request;
        mResult = result;
    }

    public AbstractRequest<T> getRequest() {
        return mRequest;
    }

    public T getResult() {
        return mResult;
    }
}
