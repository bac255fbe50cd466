package com.mirito.network;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * Called with each request so that headers can be set on it.
 */
public interface IHeader {
    public <T> void onHeader(Request<T> request);
}
