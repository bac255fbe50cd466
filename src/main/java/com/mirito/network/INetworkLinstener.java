package com.mirito.network;

import android.content.Context;

/**
 * Sees every parsed answer, to send the user to login when the session is gone.
 */
public interface INetworkLinstener {
    void onResetToken(Context context, Object obj);
}
