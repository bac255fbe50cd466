/*
 * Static entry points that only pick the request type and constructor; the caller then adds
 * parameters and calls execute.
 */
package com.mirito.network.request;

import android.content.Context;

public class IRequest {


    public static GetRequest get(Context context, final String url) {
        return new GetRequest(context, url);
    }

    /**
     * The object's fields become URL query parameters at construction, through the configured
     * JSON-to-map converter.
     */
    public static <T> GetRequest get(Context context, final String url, T object) {
        return new GetRequest(context, url, object);
    }

    /**
     * The POST forms mirror the GET ones; how the object is used is left to PostRequest.
     */
    public static <T> PostRequest post(Context context, final String url, T object) {
        return new PostRequest(context, url, object);
    }

    public static <T> PostRequest post(Context context, final String url) {
        return new PostRequest(context, url);
    }

    /** Without a Context: no loading dialog, and no screen cancels it. */
    public static <T> PostRequest post(final String url, T object) {
        return new PostRequest(null, url, object);
    }

    public static DownloadRequest download(Context context, final String url) {
        return new DownloadRequest(context, url);
    }

    public static <T> UploadRequest upload(Context context, final String url) {
        return new UploadRequest(context, url);
    }

    public static <T> UploadRequest upload(Context context, final String url, T object) {
        return new UploadRequest(context, url,object);
    }

}
