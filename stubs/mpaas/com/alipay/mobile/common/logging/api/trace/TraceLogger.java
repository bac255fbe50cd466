// Stand-in for the mPaaS logging TraceLogger (HOST).
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void debug(String tag, String msg);
}
