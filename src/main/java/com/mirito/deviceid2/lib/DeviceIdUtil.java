/*
 * Exposes the library's public calls. The untyped getDeviceId goes through DeviceIdManager's
 * cached and persisted id. The typed calls generate a fresh DeviceId from one chosen source, with
 * no caching or storage. The AppParam overloads assign Constants.sAppParam before generating.
 */
package com.mirito.deviceid2.lib;

import android.content.Context;

import com.mirito.deviceid2.lib.bean.AppParam;
import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.tools.Constants;

/**
 * <p>
 * 设备号生成工具类
 */
public class DeviceIdUtil {

    /**
     * 初始化设备号
     */
    public static void init(Context context) throws Throwable {
        // Generates an MSA id and discards it; this does not fill DeviceIdManager's cache.
        getDeviceId(context, IDeviceIdGenerater.Type.MSA);
    }

    public static void init(Context context, AppParam appParam) throws Throwable {
        Constants.sAppParam = appParam;
        init(context);
    }

    public static DeviceId nativeDeviceId(Context context, AppParam appParam, IDeviceIdGenerater.Type type) throws Throwable {
        Constants.sAppParam = appParam;
        return getDeviceId(context, type);
    }

    public static String getDeviceId(Context context) throws Throwable {
        return DeviceIdManager.getDeviceId(context);
    }

    public static DeviceId getDeviceId(Context context, IDeviceIdGenerater.Type type) throws Throwable {
        return DeviceIdGenerater.generateDeviceId(context, type);
    }

}
