/*
 * Single-method callback that NetworkState stores for its subclasses to invoke.
 */
package com.mirito.core.basic.state;

public interface OnRetryListener {
    void onRetry();
}
