/*
 * Wraps an AMap location client and turns its fixes into LocationCallback events. A constructor
 * stores the options, and initLocation() then creates the client, picks an API key, registers this
 * object as listener and applies the options. startLocation() checks in order that the GPS
 * provider is on and that location permission is held. It prompts for whichever is missing and
 * only then starts the client. Results come back through onLocationChanged(), which routes them by
 * error code. destroyLocation() releases the client, after which the instance cannot be restarted.
 */
package com.mirito.core.GDmap.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yanzhenjie.permission.checker.StrictChecker;
import com.yanzhenjie.permission.runtime.Permission;
import com.mirito.core.GDmap.YJPMapConfig;
import com.mirito.core.GDmap.call.LocationCallback;
import com.mirito.core.basic.AvoidOnResult.AvoidOnResult;

public class LocationService implements AMapLocationListener {
    /**
     * Created in initLocation() and set to null by destroyLocation(). stopLocation() and
     * startLocation() dereference it without a null check, so they must not be called after
     * destroy.
     */
    private AMapLocationClient mLocationClient = null;

    private Context mContext;

    private AMapLocationClientOption mLocationOption = null;

    /**
     * True means a single fix per start. mInterval only matters when this is false.
     */
    private boolean isOnceLocation = true;

    /**
     * Passed to setMockEnable, so mock locations are accepted by default.
     */
    private boolean isMockEnable = true;

    private int mInterval = 2000;

    private LocationCallback mCallback;

    private boolean isOnceLocationLatest, isSensorEnable;

    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

    /**
     * Request code for the settings screen. The result callback ignores results carrying any other
     * code.
     */
    public static final int REQUEST_LOCATION = 7777;

    /**
     * Use {@link Builder}
     */
    @Deprecated
    public LocationService(Context mContext, LocationCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        initLocation();
    }

    /**
     * All options must be copied before initLocation(), because it reads these fields to build the
     * client option.
     */
    private LocationService(Builder builder) {
        this.mContext = builder.context;
        this.mCallback = builder.callback;
        this.isMockEnable = builder.mockEnable;
        this.isOnceLocation = builder.onceLocation;
        this.mInterval = builder.interval;
        this.isOnceLocationLatest = builder.onceLocationLatest;
        this.isSensorEnable = builder.sensorEnable;
        this.locationMode = builder.locationMode;
        initLocation();
    }

    /**
     * Context and callback are required in the constructor. The other values default to the same
     * settings as the deprecated constructor.
     */
    public static final class Builder {
        private Context context;

        private LocationCallback callback;

        private boolean onceLocation = true, mockEnable = true,
                onceLocationLatest, sensorEnable;

        private int interval = 2000;

        private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

        public Builder(Context context, LocationCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder locationMode(AMapLocationClientOption.AMapLocationMode locationMode){
            this.locationMode = locationMode;
            return this;
        }

        public Builder onceLocationLatest(boolean onceLocationLatest) {
            this.onceLocationLatest = onceLocationLatest;
            return this;
        }

        public Builder onceLocation(boolean onceLocation) {
            this.onceLocation = onceLocation;
            return this;
        }

        public Builder mockEnable(boolean mockEnable) {
            this.mockEnable = mockEnable;
            return this;
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder sensorEnable(boolean sensorEnable) {
            this.sensorEnable = sensorEnable;
            return this;
        }

        public LocationService build() {
            return new LocationService(this);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The dynamic key wins when it is not empty. Otherwise the default key is used if it is
        // not empty. If both are empty, setApiKey is not called. setApiKey is static, so it
        // affects the client class as a whole, not just this instance.
        mLocationClient = new AMapLocationClient(mContext);
        if (TextUtils.isEmpty(YJPMapConfig.getInstance().getDynamicApiKey())) {
            if (!TextUtils.isEmpty(YJPMapConfig.getInstance().getDefaultApiKey())) {
                AMapLocationClient.setApiKey(YJPMapConfig.getInstance().getDefaultApiKey());
            }
        } else {
            AMapLocationClient.setApiKey(YJPMapConfig.getInstance().getDynamicApiKey());
        }
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(locationMode);
        mLocationOption.setOnceLocation(isOnceLocation);
        // Requesting address data lets callers read address fields from the AMapLocation they
        // receive.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(isMockEnable);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setInterval(mInterval);
        mLocationOption.setOnceLocationLatest(isOnceLocationLatest);
        mLocationOption.setSensorEnable(isSensorEnable);
        // The option object is kept in mLocationOption so startLocation() can apply it again
        // before starting.
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // The GPS check runs before the permission check. With GPS off the user sees only the GPS
        // dialog, and permission is asked later when the dialog's flow calls startLocation()
        // again.
        if (isGPS()) {
            if (new StrictChecker().hasPermission(mContext,
                    Permission.Group.LOCATION)) {
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            } else {
                final PermissionCallback permissionsListener = new PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        // The option was already applied in initLocation(), so this path starts
                        // the client without setting it again.
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void onComeback() {
                        // Permission is checked again here because returning to this callback does
                        // not by itself mean it was granted. If it is still missing, the user is
                        // told and the caller gets onCancel.
                        if (new StrictChecker().hasPermission(mContext,
                                Permission.Group.LOCATION)) {
                            mLocationClient.startLocation();
                        } else {
                            Toast.makeText(mContext, "您未开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                            if (mCallback != null) {
                                mCallback.onCancel();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                        Toast.makeText(mContext, "您拒绝了开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                    }
                };
                LocationPermissionUtils permissionUtils = new LocationPermissionUtils();
                permissionUtils.requestPermission(mContext,
                        "请开启定位权限，否则无法正常使用该功能！", permissionsListener,
                        Permission.Group.LOCATION);
            }
        } else {
            onOpenGPS();
        }
    }

    /**
     * Only the GPS provider is checked, so a device with just network location enabled still gets
     * the GPS prompt.
     */
    private boolean isGPS() {
        LocationManager locationManager = ((LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE));
        return locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The user must choose settings or
     * cancel, and cancel ends with onCancel on the callback.
     */
    private void onOpenGPS() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("该功能需要打开GPS才能正常使用，请点击打开GPS")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Only an Activity can receive the settings result. When the user returns,
                        // GPS is checked again: the dialog reopens while it is still off, and
                        // startLocation() runs once it is on.
                        if (mContext instanceof Activity) {
                            new AvoidOnResult((Activity) mContext)
                                    .startForResult(
                                            intent,
                                            REQUEST_LOCATION,
                                            new AvoidOnResult.Callback() {
                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                    super.onActivityResult(requestCode, resultCode, data);
                                                    if (requestCode == REQUEST_LOCATION) {
                                                        if (!isGPS()) {
                                                            onOpenGPS();
                                                        } else {
                                                            startLocation();
                                                        }
                                                    }
                                                }
                                            });
                        } else {
                            // With a non-Activity context there is no return hook, so the caller
                            // must call startLocation() again after the user enables GPS.
                            mContext.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(mContext, "您拒绝了GPS功能开启，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                }).show();
        // Button colours are set after show() because AlertDialog only creates its buttons when
        // shown, and getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                Color.parseColor("#FF4081"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                Color.parseColor("#999999"));
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // The null check lets destroyLocation() be called more than once. The client is stopped
        // before onDestroy and then dropped.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 是否开启定位
     */
    public boolean isStarted() {
        // Returns false once the client has been destroyed, instead of failing.
        if (mLocationClient != null) {
            return mLocationClient.isStarted();
        }
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is dropped with no callback. Error code 0 goes to onSuccess, and any
        // other code goes to onError with the same object so the caller can read the code.
        if (null != location) {
            if (location.getErrorCode() == 0) {
                if (mCallback != null) {
                    mCallback.onSuccess(location);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onError(location);
                }
            }
        }
    }
}
