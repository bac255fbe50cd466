// Stand-in for the AMap location SDK (com.amap.api.location): reports testLocation, or an error fix when none is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The fix every client reports; null reports ERROR_CODE_FAILURE_LOCATION. Set by tests. */
    public static volatile AMapLocation testLocation;

    private static String apiKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context goes unused, where the SDK's client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) { }

    public static void setApiKey(String key) { apiKey = key; }

    public void setLocationOption(AMapLocationClientOption option) { if (option != null) this.option = option; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public boolean isStarted() { return started; }

    public void startLocation() {
        started = true;
        handler.post(this::report);
    }

    private void report() {
        if (!started) return;
        AMapLocation fix = testLocation;
        if (fix == null) {
            fix = new AMapLocation("lbs");
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("location unavailable");
        }
        if (listener != null) listener.onLocationChanged(fix);
        if (option.isOnceLocation()) started = false;
        else handler.postDelayed(this::report, Math.max(1000, option.getInterval()));
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
