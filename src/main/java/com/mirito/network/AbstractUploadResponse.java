package com.mirito.network;

/**
 * Callback of an upload request, like AbstractResponse.
 */
public abstract class AbstractUploadResponse<T> {

    public abstract void onSuccess(T result);

    public void onFailed(Exception ex) {
    }
}
