/*
 * A RelativeLayout that wraps an AMap MapView and shows either the device's current location or a
 * fixed coordinate, as configured by a MapTools object. The host forwards the lifecycle calls
 * onCreate, onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory to the inner
 * MapView, then calls setData. setData checks GPS, then checks location permission off the main
 * thread, and only then runs initLocationData. In current-location mode this view registers itself
 * as the map's LocationSource, AMap calls activate, and activate creates the location client whose
 * fixes arrive in onLocationChanged. GPS-off, permission-denied and failed-fix paths show dialogs
 * or toasts and can notify the MapTools location callback.
 */
package com.mirito.core.GDmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.yanzhenjie.permission.checker.StrictChecker;
import com.yanzhenjie.permission.runtime.Permission;
import com.mirito.core.GDmap.call.CheckLocation;
import com.mirito.core.GDmap.call.IMapDelegate;
import com.mirito.core.GDmap.tools.GeocoderTools;
import com.mirito.core.GDmap.tools.LocationType;
import com.mirito.core.GDmap.tools.MapTools;
import com.mirito.core.GDmap.tools.SearchPoiTools;
import com.mirito.core.GDmap.util.LocationPermissionUtils;
import com.mirito.core.GDmap.util.MarkerUtils;
import com.mirito.core.GDmap.util.PermissionCallback;
import com.mirito.core.basic.AvoidOnResult.AvoidOnResult;

public class CustomGMapView extends RelativeLayout implements IMapDelegate, AMapLocationListener, LocationSource {
    /**
     * Request code for the location-source settings screen. Both onActivityResult and the
     * AvoidOnResult callback match on it before re-checking GPS.
     */
    public static final int REQUEST_LOCATION = 8888;//开启GPS请求码
    public static final String TAG="CustomGMapView";
    private Context mContext;
    private MapView mMapView;
    private UiSettings mUiSettings;
    private AMap mAMap;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;//定位监听器
    /**
     * Created lazily in activate, then destroyed and nulled in deactivate. initLocationData and
     * onResetLocation use whether it is null to choose between restarting location and the full
     * first-time setup.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private SearchPoiTools mSearchPoiTools;
    private GeocoderTools mGeocoderTools;
    private MapTools mMapTools;
    private ProgressBar mLoading;
    /**
     * Marker placed by the first successful fix. While it is null, the next fix clears the map and
     * adds a fresh marker. onResetLocation nulls it to force that again.
     */
    private Marker locationMarker;
    private Activity mActivity;
    /**
     * Built on the first failed fix and kept, so later failures re-show this same dialog instead
     * of creating another.
     */
    private AlertDialog mErrorDialog;
    /**
     * Set when the user cancels the retry dialog, which stops later failures from showing it.
     * onResetLocation clears it.
     */
    private boolean isCancelRestLocation;

    /**
     * Builds the MapView in code and makes it the only child, filling this layout. The host is
     * still expected to forward onCreate and the other lifecycle calls to it through the methods
     * below.
     */
    public CustomGMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
        mMapView = new MapView(mContext);
        mMapView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        removeAllViews();
        addView(mMapView);
        doInitMap();
    }

    /**
     * 初始化地图信息
     */
    public void doInitMap() {
        // The AMap and its UiSettings are fetched only once, so calling this again only reapplies
        // the UI flags.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();//实例化UiSettings类
        }
        //隐藏放大缩小按钮
        mUiSettings.setZoomControlsEnabled(false);
        //隐藏自带的定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        //隐藏logo
        mUiSettings.setLogoBottomMargin(-500);
    }

    /**
     * 当activity调用onSaveInstanceState时调用
     */

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Dispatch create status to this Mapview.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Must be forwarded from the host's onCreate with its saved state, because the MapView
        // does not receive activity lifecycle events on its own.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Dispatch resume status to this Mapview.
     */
    public void onResume() {
        mMapView.onResume();
    }

    /**
     * Dispatch pause status to this Mapview.
     */
    public void onPause() {
        // Pausing stops location but keeps the client. onResume does not restart it; a restart
        // comes from onResetLocation, setData or initLocationData.
        mMapView.onPause();
        if (mlocationClient != null) {//关闭定位
            if (mlocationClient.isStarted()) {//需要先判断定位是否在运行
                mlocationClient.stopLocation();
            }
        }
    }

    /**
     * Dispatch destroy status to this Mapview.
     */
    public void onDestroy() {
        // The map is destroyed first. deactivate then stops, destroys and drops the location
        // client, so no further fixes arrive.
        mMapView.onDestroy();
        deactivate();
    }

    /**
     * Dispatch lowmemory status to an Mapview.
     */
    public void onLowMemory() {
        mMapView.onLowMemory();
    }

    /**
     * 开启GPS回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result when the settings screen was launched through the host activity. If
        // GPS is still off, the prompt is shown again. Otherwise setData restarts with the
        // activity and tools stored earlier.
        if (requestCode == REQUEST_LOCATION) {
            if (!isGPS()) {
                onOpenGPS();
            } else {
                setData(mActivity, mMapTools);
            }
        }
    }

    /**
     * 判断GPS开启状态
     *
     * @return
     */
    public boolean isGPS() {
        // Checks only the GPS provider, so a device with only network location enabled counts as
        // off.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启GPS
     */
    public void onOpenGPS() {
        // Non-cancelable prompt. The positive button opens the system location-source settings.
        // The negative button hides the spinner, shows a toast and reports onCancel. On return,
        // both result paths re-check GPS and come back here while it is still off.
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("温馨提示").setMessage("该功能需要打开GPS才能正常使用，请点击打开GPS").setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                //判断是否为Activity调用，使用带回调和不带回调的接口
                                if (mContext instanceof Activity) {
                                    // When the context is an Activity, AvoidOnResult delivers the
                                    // result to this inline callback, which repeats the
                                    // onActivityResult logic. Otherwise the result goes to the
                                    // host activity, which must pass it to onActivityResult.
                                    new AvoidOnResult(mActivity).startForResult(intent, REQUEST_LOCATION, new AvoidOnResult.Callback() {
                                        @Override
                                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                            if (REQUEST_LOCATION == requestCode) {
                                                if (!isGPS()) {
                                                    onOpenGPS();
                                                } else {
                                                    setData(mActivity, mMapTools);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    mActivity.startActivityForResult(intent, REQUEST_LOCATION);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLoading != null) {
                            mLoading.setVisibility(GONE);
                        }
                        Toast.makeText(mContext, "您拒绝了GPS功能开启，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                        if (mMapTools.getLocationCallback() != null) {
                            mMapTools.getLocationCallback().onCancel();
                        }
                    }
                }).show();
        //设置dialog的按钮的颜色
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 定位异常处理
     */
    @Override
    public void onResetLocation() {
        // Clearing the flag lets the failure dialog appear again during the retry that follows.
        isCancelRestLocation = false;
        // With no client yet, the full setData path runs. With a client, the marker is reset so
        // the next fix redraws the map, and location restarts after the same GPS and permission
        // checks that setData performs.
        if (mlocationClient != null) {
            locationMarker = null;
            if (mLoading != null) {
                mLoading.setVisibility(VISIBLE);
            }
            if (isGPS()) {
                checkLocation(new CheckLocation() {
                    @Override
                    public void onResult(boolean isGranted) {
                        if (isGranted) {
                            mlocationClient.startLocation();
                        } else {
                            // Permission request outcomes: onSuccess starts location; onComeback
                            // re-checks the permission asynchronously and either starts location
                            // or toasts and reports onCancel; onCancel hides the spinner and
                            // reports onCancel.
                            new LocationPermissionUtils().requestPermission(mContext,"请开启定位权限，否则无法正常使用该功能！",new PermissionCallback() {
                                        @Override
                                        public void onSuccess() {
                                            mlocationClient.startLocation();
                                        }

                                        @Override
                                        public void onComeback() {
                                            checkLocation(new CheckLocation() {
                                                @Override
                                                public void onResult(boolean isGranted) {
                                                    if (isGranted) {
                                                        mlocationClient.startLocation();
                                                    }else {
                                                        Toast.makeText(mContext, "您未开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                                                        if (mMapTools.getLocationCallback() != null) {
                                                            mMapTools.getLocationCallback().onCancel();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (mLoading != null) {
                                                mLoading.setVisibility(GONE);
                                            }
                                            Toast.makeText(mContext, "您拒绝了开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                                            if (mMapTools.getLocationCallback() != null) {
                                                mMapTools.getLocationCallback().onCancel();
                                            }
                                        }
                                    },
                                    Permission.Group.LOCATION
                            );
                        }
                    }
                });
            } else {
                onOpenGPS();
            }
        } else {
            setData(mActivity, mMapTools);
        }
    }

    /**
     * 获取Activity上搜索Tools
     *
     * @return
     */
    @Override
    public SearchPoiTools getSearchPoiTools() {
        return mSearchPoiTools;
    }

    /**
     * 获取Activity上的AMap
     *
     * @return
     */
    @Override
    public AMap getAMap() {
        return mAMap;
    }

    /**
     * 获取Activity上的MapView
     *
     * @return
     */
    @Override
    public MapView getMapView() {
        return mMapView;
    }

    /**
     * 由Activity注入地图需要的所有数据
     *
     * @param activity
     * @param mapTools
     */
    public void setData(Activity activity, MapTools mapTools) {
        // The activity and tools are stored before anything else because the GPS dialog, the
        // permission callbacks and later retries read these fields.
        this.mMapTools = mapTools;
        this.mActivity = activity;
        // If GPS is off, control goes straight to the enable prompt. If GPS is on, permission is
        // checked asynchronously, and granted access leads to initLocationData.
        if (isGPS()) {
            checkLocation(new CheckLocation() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) {
                        initLocationData(mMapTools);
                    } else {
                        new LocationPermissionUtils().requestPermission(mContext,"请开启定位权限，否则无法正常使用该功能！",new PermissionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        initLocationData(mMapTools);
                                    }

                                    @Override
                                    public void onComeback() {
                                        checkLocation(new CheckLocation() {
                                            @Override
                                            public void onResult(boolean isGranted) {
                                                if (isGranted) {
                                                    initLocationData(mMapTools);
                                                }else {
                                                    Toast.makeText(mContext, "您未开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (mLoading != null) {
                                            mLoading.setVisibility(GONE);
                                        }
                                        Toast.makeText(mContext, "您拒绝了开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                                        if (mMapTools.getLocationCallback() != null) {
                                            mMapTools.getLocationCallback().onCancel();
                                        }
                                    }
                                },
                                Permission.Group.LOCATION
                        );

                    }
                }
            });
        } else {
            onOpenGPS();
        }
    }

    /**
     * 初始化位置信息
     *
     * @param mMapTools
     */
    private void initLocationData(MapTools mMapTools) {
        // A non-null client exists only after an activation that has not been undone by
        // deactivate, so in that case location is simply restarted. The setup below runs whenever
        // no client exists.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        } else {
            // The progress bar comes from the tools and may be null; each use of mLoading in this
            // class is null-checked.
            mLoading = mMapTools.getProgressBar();

            // The search and geocoder helpers are optional. Each is initialised with this view's
            // context, and the search helper also with the map, only when the helper and its
            // controller are both present.
            if (mMapTools.getSearchPoiTools() != null) {
                mSearchPoiTools = mMapTools.getSearchPoiTools();
                if (mSearchPoiTools.getSearchPoiController() != null) {
                    mSearchPoiTools.getSearchPoiController().initialization(mContext, mSearchPoiTools, mAMap, mMapView);
                }
            }
            if (mMapTools.getGeocoderTools() != null) {
                mGeocoderTools = mMapTools.getGeocoderTools();
                if (mGeocoderTools.getGeocoderAbstract() != null) {
                    mGeocoderTools.getGeocoderAbstract().initialization(mContext, mGeocoderTools);
                }
            }
            /**
             * 设置地图是否允许手势滑动。
             */
            mAMap.getUiSettings().setScrollGesturesEnabled(mMapTools.isScrollGesturesEnabled());
            /**
             * 设置地图是否允许手势缩放。
             */
            mAMap.getUiSettings().setZoomGesturesEnabled(mMapTools.isZoomGesturesEnabled());
            // The minimum zoom is applied before the initial camera move and the maximum after it.
            // For example, min 3, default 0 and max 19 start the camera at 3 through getMapZoom.
            mAMap.setMinZoomLevel(Float.valueOf(mMapTools.getMinZoom()));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(getMapZoom()));
            mAMap.setMaxZoomLevel(Float.valueOf(mMapTools.getMaxZoom()));

            // In current-location mode, location reaches AMap through this LocationSource, and
            // enabling my-location makes AMap call activate. Any other type centres the map on the
            // fixed LatLng from the tools and places the marker there without starting the
            // location client.
            if (mMapTools.getLocationType() == LocationType.CURRENT_LOCATION) {
                //设置定位监听
                mAMap.setLocationSource(this);
                mAMap.setMyLocationEnabled(true);
                if (mLoading != null) {
                    mLoading.setVisibility(VISIBLE);
                }
            } else {
                MarkerUtils.setCenter(mMapTools.getLatLng(), mAMap);
                MarkerUtils.getAddMarker(mMapTools.getLatLng(), mAMap, mMapTools.getLocationMarker(), getMapZoom());
            }
        }
    }


    /**
     * 获取地图需要放大尺寸
     *
     * @return
     */
    private int getMapZoom() {
        // A default zoom of 0 means unset and falls back to the minimum. For example, default 0
        // with min 5 gives 5, while default 15 gives 15.
        if (mMapTools.getDefaultZoom() == 0) {
            return mMapTools.getMinZoom();
        } else {
            return mMapTools.getDefaultZoom();
        }
    }

    /**
     * 检测定位权限
     *
     * @param checkLocation
     */
    private void checkLocation(CheckLocation checkLocation) {
        // Runs the strict permission check off the main thread and delivers the result on the main
        // thread in onPostExecute. The callback is skipped if it is null.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return new StrictChecker().hasPermission(mContext, Permission.Group.LOCATION);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (checkLocation != null && getContext() != null && aBoolean != null) {
                    checkLocation.onResult(aBoolean);
                }
            }
        };
        // The thread-pool executor lets several checks run in parallel instead of queueing on
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 定位回调监听
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        //是否停止进度条
        if (mLoading != null) {
            // The spinner is hidden on every callback, success or failure. In non-continuous mode
            // the client is also stopped after this first callback.
            mLoading.setVisibility(GONE);
        }
        //是否需要持续定位
        if (!mMapTools.isContinued()) {
            //停止定位
            mlocationClient.stopLocation();
        }
        //监听是否为空
        if (mListener != null) {
            //地图定位是否为空
            if (amapLocation != null) {
                //判断定位结果
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    //设置中心点位置以及经纬度获取
                    LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // Only the first successful fix after setup or reset clears the map and places
                    // the marker. Later fixes in continuous mode update the search position but
                    // leave the marker alone.
                    if (locationMarker == null) {
                        mAMap.clear();//没有定位信息，清空地图数据,防止搜索标记以及周围信息叠加
                        locationMarker = MarkerUtils.getAddMarker(latLng, mAMap,
                                mMapTools.getLocationMarker(), getMapZoom());
                    }
                    //设置周围信息的经纬度
                    if (mMapTools.getSearchPoiTools() != null) {
                        // Each fix sends its coordinates to the search controller, plus the city
                        // code when isSearchCity is set, so nearby searches centre on the device.
                        mMapTools.getSearchPoiTools().getSearchPoiController().setPoiLocation(latLng.latitude, latLng.longitude);
                        if (mMapTools.isSearchCity()) {
                            mMapTools.getSearchPoiTools().getSearchPoiController().setCityCode(amapLocation.getCityCode());
                        }
                    }
                    if (mMapTools.getLocationCallback() != null) {
                        mMapTools.getLocationCallback().onSuccess(amapLocation);
                    }
                } else {
                    // Failures always reach the callback, even after the user has cancelled
                    // retries; only the dialog is suppressed.
                    if (mMapTools.getLocationCallback() != null) {
                        mMapTools.getLocationCallback().onError(amapLocation);
                    }
                    //是否取消定位提示
                    if (isCancelRestLocation) {
                        return;
                    }
                    // The message combines the SDK's error code and error info.
                    String mErrorMessage = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                    if (mErrorDialog == null) {
                        mErrorDialog =
                                new AlertDialog.Builder(mContext).setCancelable(false)
                                        .setTitle("温馨提示").setMessage(mErrorMessage).setPositiveButton("重试",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retry goes through onResetLocation, which nulls
                                                // the marker and restarts location after the GPS and
                                                // permission checks.
                                                onResetLocation();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After cancellation, later failures still reach the
                                        // callback but skip this dialog until onResetLocation
                                        // clears the flag.
                                        isCancelRestLocation = true;
                                        Toast.makeText(mContext, "您取消了重新定位，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                                        if (mMapTools.getLocationCallback() != null) {
                                            mMapTools.getLocationCallback().onCancel();
                                        }
                                    }
                                }).show();
                        //设置dialog的按钮的颜色
                        mErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
                        mErrorDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
                    } else if (!mErrorDialog.isShowing()) {
                        mErrorDialog.show();
                    }
                }
            }

        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every activation, but the client is created only while none
        // exists. A second activate while a client exists does not restart location.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            // A non-empty dynamic API key takes priority. Otherwise the default key is used if it
            // is set. With neither, setApiKey is not called.
            if (TextUtils.isEmpty(YJPMapConfig.getInstance().getDynamicApiKey())) {
                if (!TextUtils.isEmpty(YJPMapConfig.getInstance().getDefaultApiKey())) {
                    AMapLocationClient.setApiKey(YJPMapConfig.getInstance().getDefaultApiKey());
                }
            } else {
                AMapLocationClient.setApiKey(YJPMapConfig.getInstance().getDynamicApiKey());
            }
            // The mode and interval come from MapTools, and the option object is given to the
            // client before startLocation.
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式
            mLocationOption.setLocationMode(mMapTools.getLocationMode());
            //设置定位间隔
            mLocationOption.setInterval(mMapTools.getInterval());
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setSensorEnable(mMapTools.isSensorEnable());
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Can run repeatedly: a null client is skipped, and the field is nulled so the next
        // activate builds a new client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public TextureMapView getTextureMapView() {
        return null;
    }
}
