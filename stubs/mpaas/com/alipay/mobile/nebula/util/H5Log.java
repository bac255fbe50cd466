// Stand-in for the mPaaS Nebula H5Log (HOST).
package com.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
