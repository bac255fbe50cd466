/*
 * Runs continuous high-accuracy positioning through a LocationService and hands the result to one
 * caller-supplied LocationCallback. Callers chain init with a Context, then setCallback, then
 * location. The first location call builds and starts the service; later calls replay the last
 * cached success or error instead. The inner callback forwards only the first event to the caller
 * but keeps caching later fixes, and destroy stops the service and resets all state so the next
 * location call starts over.
 */
package com.mirito.easydealer.base.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.mirito.core.GDmap.call.LocationCallback;
import com.mirito.core.GDmap.util.LocationService;

/**
 * 定位业务管理类
 */
public class LocationAppletsManager {

    private static LocationAppletsManager instance;

    //获得上下文对象
    private Context mActivity;
    /**
     * Last fix reported by the service; kept exclusive with errorAMapLocation, because each update
     * clears the other.
     */
    private AMapLocation successAMapLocation;
    private AMapLocation errorAMapLocation;

    //定位服务
    private LocationService mLocationService;
    //定位回调
    private LocationCallback mLocationCallback;
    /**
     * Set once the first event is forwarded, so continuous updates (onceLocation is false) reach
     * the caller only once per session; destroy resets it to false.
     */
    private boolean isCallback = false;

    /**
     * 获取单例对象
     */
    public static LocationAppletsManager getInstance() {
        if (instance == null)
            synchronized (LocationAppletsManager.class) {
                instance = new LocationAppletsManager();
            }
        return instance;
    }

    /**
     * 初始化
     */
    public LocationAppletsManager init(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * 初始化
     */
    public LocationAppletsManager init(Context activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * 设置回调
     */
    public LocationAppletsManager setCallback(LocationCallback locationCallback) {
        this.mLocationCallback = locationCallback;
        return this;
    }

    /**
     * 开始定位；已在定位时直接回调最近一次结果
     */
    public void location() {
        if (mLocationService == null) {
            // Without a Context from init no service can be built, so the call does nothing and no
            // callback fires.
            if (mActivity == null) {
                return;
            }
            AMapLocationClientOption.AMapLocationMode highAccuracy = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
            mLocationService = new LocationService.Builder(mActivity, new LocationCallback() {
                @Override
                public void onSuccess(AMapLocation location) {
                    // While no caller callback is set, updates are neither forwarded nor cached.
                    if (mLocationCallback != null) {
                        if (!isCallback) {
                            mLocationCallback.onSuccess(location);
                            isCallback = true;
                        }
                        successAMapLocation = location;
                        errorAMapLocation = null;
                    }
                }

                @Override
                public void onError(AMapLocation location) {
                    super.onError(location);
                    if (mLocationCallback != null) {
                        if (!isCallback) {
                            mLocationCallback.onError(location);
                            isCallback = true;
                        }
                        errorAMapLocation = location;
                        successAMapLocation = null;
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (mLocationCallback != null) {
                        if (!isCallback) {
                            mLocationCallback.onCancel();
                            isCallback = true;
                        }
                        // A cancel tears the whole session down, so the next location call builds
                        // a new service.
                        LocationAppletsManager.this.destroy();
                    }
                }
            })
                    .onceLocation(false)
                    .mockEnable(false)
                    .locationMode(highAccuracy)
                    .build();

            mLocationService.startLocation();
        } else {
            // On repeat calls the cached result goes to the caller directly, even when isCallback
            // is already true; with nothing cached yet, for example before the first fix arrives,
            // nothing is delivered.
            if (successAMapLocation != null && mLocationCallback != null) {
                mLocationCallback.onSuccess(successAMapLocation);
            } else if (errorAMapLocation != null && mLocationCallback != null) {
                mLocationCallback.onError(errorAMapLocation);
            }
        }
    }

    public void finish() {
    }

    /**
     * 销毁定位
     */
    public void destroy() {
        try {
            if (mLocationService != null) {
                mLocationService.destroyLocation();
            }
        } catch (Exception e) {
            Log.e(LocationAppletsManager.class.getSimpleName(), String.valueOf(e.getMessage()));
        } finally {
            // Cleared in finally so the reset happens even when destroyLocation throws; the
            // callback is dropped too, so setCallback must be called again before the next
            // location call.
            mLocationService = null;
            successAMapLocation = null;
            errorAMapLocation = null;
            mLocationCallback = null;
            isCallback = false;
        }
    }

    public AMapLocation getSuccessAMapLocation() {
        return successAMapLocation;
    }

    public AMapLocation getErrorAMapLocation() {
        return errorAMapLocation;
    }

}
