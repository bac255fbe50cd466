/*
 * Keeps request-signing values in one private SharedPreferences file named
 * "network_authentication", reached through a single static instance. init must run before
 * getInstance, which returns null until then, and each later init replaces the instance. Writes
 * use apply, so they take effect in memory at once and reach disk later.
 */
package com.mirito.networkauthentication;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values of request signing: the server time difference and its notes.
 */
public class NetworkAuthenticationSPUtils {
    private static NetworkAuthenticationSPUtils instance;
    private final SharedPreferences sp;

    public enum CacheName {
        UNIX_TIME_DIFF, UNIX_TIME_REMARKS;

        public final String name = name();
    }

    private NetworkAuthenticationSPUtils(Context context) {
        sp = context.getSharedPreferences("network_authentication", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept so the static field holds no Activity.
        instance = new NetworkAuthenticationSPUtils(context.getApplicationContext());
    }

    public static NetworkAuthenticationSPUtils getInstance() {
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
