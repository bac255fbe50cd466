package com.mirito.network.model;

/**
 * What a synchronous request gives back: the parsed answer, or null and the failure.
 */
public class SyncResult<T> {
    private final T result;
    private final Exception exception;

    public SyncResult(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
