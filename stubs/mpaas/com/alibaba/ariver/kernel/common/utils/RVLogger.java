// Stand-in for the mPaaS Ariver RVLogger (HOST): android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public class RVLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
