// Stand-in for the mPaaS LoggerFactory (HOST): trace logs go to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LoggerFactory {
    private static final TraceLogger TRACE = (tag, msg) -> Log.d(tag, msg);

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }
}
