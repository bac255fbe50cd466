package com.mirito.network;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * Called with each request and its body so that headers, then the signing headers, can be set on it.
 */
public interface IHeader {
    public <T> void onHeader(Request<T> request, String params);

    public <T> void onHeaderAuthentication(Request<T> request, String params);
}
