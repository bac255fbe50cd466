// Stand-in for the mPaaS beehive LogUtils (HOST): android.util.Log.
package com.alipay.mobile.beehive.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void a(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
