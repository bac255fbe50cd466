/*
 * Subclasses decide how the three showNetwork forms render text, an image or a string resource.
 * They also decide when to invoke the stored listener, which may be null.
 */
package com.mirito.core.basic.state;

import androidx.annotation.StringRes;

/**
 * Network-error state with a retry listener.
 */
public abstract class NetworkState extends StateAbstract {
    protected OnRetryListener listener;

    public NetworkState(OnRetryListener listener) {
        this.listener = listener;
    }

    public abstract void showNetwork(String... msg);

    public abstract void showNetwork(int imageId, String... msg);

    public abstract void showNetwork(@StringRes int resId);
}
