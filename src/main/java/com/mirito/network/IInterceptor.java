package com.mirito.network;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestHandler;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Handles a request the server refused with 403; it gets the body and content type already read.
 */
public interface IInterceptor {
    <T> Response<T> intercept(RequestHandler handler, Request<T> request, String param, String contentType);
}
