package com.mirito.core.GDmap.call;

import com.amap.api.location.AMapLocation;

/**
 * Outcome of a location request: a fix, a fix with an error code, or a refusal (GPS or permission).
 * Callers override what they handle; the error and refusal do nothing by default.
 */
public abstract class LocationCallback {
    public abstract void onSuccess(AMapLocation location);

    public void onError(AMapLocation location) {
    }

    public void onCancel() {
    }
}
