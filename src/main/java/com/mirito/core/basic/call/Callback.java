package com.mirito.core.basic.call;

/**
 * Result callback of the base library's dialogs and helpers: ok with the result, cancel when the
 * user backs out. Both do nothing unless overridden.
 */
public abstract class Callback<T> {
    public void ok(T data) {
    }

    public void cancel(T data) {
    }

    public void close() {
    }
}
