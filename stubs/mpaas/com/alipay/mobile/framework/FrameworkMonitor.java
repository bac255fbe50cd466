// Stand-in for the mPaaS FrameworkMonitor (HOST): business reports go to the log.
package com.alipay.mobile.framework;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FrameworkMonitor {
    private static final FrameworkMonitor INSTANCE = new FrameworkMonitor();

    public static FrameworkMonitor getInstance(Context context) {
        return INSTANCE;
    }

    public void mtBizReport(String bizName, String subName, Map<String, String> params) {
        Log.i("FrameworkMonitor", bizName + "/" + subName + " " + params);
    }
}
