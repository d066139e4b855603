/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.exception;

/**
 * 请求失败: 网络异常或非 200 的响应
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        Throwable cause = getCause();
        return "HttpException: " + getMessage() + (cause == null ? "" : " (" + cause + ")");
    }
}
