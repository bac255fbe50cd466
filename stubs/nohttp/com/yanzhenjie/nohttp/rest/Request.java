// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A request: url, method, headers and an optional string body; subclasses parse the answer. */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Headers headers = new Headers();
    private String body;
    private String contentType;
    private volatile boolean canceled;
    private Object cancelSign;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Request<T> addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public Request<T> setHeader(String key, String value) {
        headers.set(key, value);
        return this;
    }

    public Request<T> setUserAgent(String userAgent) {
        return setHeader("User-Agent", userAgent);
    }

    public InputStream getDefineRequestBody() {
        return body == null ? null : new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
    }

    public void setDefineRequestBodyForJson(String json) {
        setDefineRequestBody(json, "application/json;charset=utf-8");
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
