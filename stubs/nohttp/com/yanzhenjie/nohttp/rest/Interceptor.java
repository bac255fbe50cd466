// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.rest;

public interface Interceptor {
    <T> Response<T> intercept(RequestHandler handler, Request<T> request);
}
