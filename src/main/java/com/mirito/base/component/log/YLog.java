package com.mirito.base.component.log;

import android.util.Log;

/**
 * Error log of the base components.
 */
public class YLog {
    public static void e(Throwable t) {
        Log.e("YLog", t.getMessage(), t);
    }
}
