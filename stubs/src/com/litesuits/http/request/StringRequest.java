/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written for this project.
 * Only the members the app calls are present.
 */
package com.litesuits.http.request;

/**
 * 结果为字符串的请求
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String uri) {
        super(uri);
    }

    @Override
    public String parse(String body) {
        return body;
    }
}
