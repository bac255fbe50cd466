// Stand-in for the mPaaS MPScan (HOST, camera): keeps the request until the host delivers a scan result.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    private static ScanCallback pending;

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        pending = callback;
    }

    /** The host's scan result (data = the scanned uri) for the last started scan. */
    public static void deliverResult(Intent result) {
        ScanCallback cb = pending;
        pending = null;
        if (cb != null) cb.onScanResult(true, result);
    }
}
