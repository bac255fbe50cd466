package com.mirito.network;

import android.content.Context;

/**
 * The loading dialog a request shows while it runs (loading(true)).
 */
public interface INetDialog {
    void init(Context context);

    void show();

    void dismiss();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setMessage(String... messages);
}
