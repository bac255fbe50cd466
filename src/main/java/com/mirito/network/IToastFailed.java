package com.mirito.network;

/**
 * Shows a failed request's message.
 */
public interface IToastFailed {
    void onFailed(Exception e);
}
