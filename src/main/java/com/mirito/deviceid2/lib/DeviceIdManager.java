/*
 * Returns the device id string and caches it in a static field after the first lookup. The full
 * record is persisted in two places, shared preferences and a file under a devices directory.
 * Reads try preferences first and then the file, and a legal record from one store is copied in
 * the background to the other. When neither store holds a legal record, DeviceIdGenerater makes a
 * new one, which is written to both stores on a background thread while only its id part is
 * returned.
 */
package com.mirito.deviceid2.lib;

import android.content.Context;
import android.text.TextUtils;

import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.tools.FileUtil;
import com.mirito.deviceid2.lib.tools.RegularUtil;
import com.mirito.deviceid2.lib.tools.SPUtil;

import java.io.File;

/**
 * 设备号管理器
 */
class DeviceIdManager {
    /**
     * Once this is non-null, later calls return it without touching either store.
     */
    private static String sDeviceID;
    private static final String CACHE_DEVICES_DIR = ".mirito";
    private static final String DEVICES_FILE_NAME_BEAN = "deviceIdbean";

    private static final String SHARED_NAME = "mirito_devices_id";
    private static final String KEY_DEVICES_BEAN = "key_devices_bean";

    static String getDeviceId(final Context context) {
        if (sDeviceID != null) {
            return sDeviceID;
        } else {
            String id = readDeviceId(context);
            if (!TextUtils.isEmpty(id)) {
                sDeviceID = id;
                return id;
            } else {
                // The result is cached even when it is the empty string from a failed generation,
                // so generation is not retried later in this process.
                sDeviceID = createNewDeviceId(context);
                return sDeviceID;
            }
        }
    }

    /**
     * Returns the id at once; the two store writes run afterwards on a new thread, so they may not
     * have finished when this method returns.
     */
    private static String createNewDeviceId(final Context context) {
        final DeviceId deviceId = generateDeviceId(context);
        if (deviceId == null) {
            return "";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole record is stored through toString, and readDeviceId rebuilds it with
                // new DeviceId(String); callers only get getId.
                String id = deviceId.toString();
                saveSPDeviceIdBean(context, id);
                saveSDCardDeviceIdBean(context, id);
            }
        }).start();
        return deviceId.getId();
    }

    private static void saveSPDeviceIdBean(final Context context, String id) {
        SPUtil.set(context, id, SHARED_NAME, KEY_DEVICES_BEAN);
    }

    /**
     * Returns the id of the first legal stored record, checking preferences before the file.
     * Returns null when both stores are empty or hold records that fail isLegal.
     */
    private static String readDeviceId(final Context context) {
        String spBean = SPUtil.get(context, SHARED_NAME, KEY_DEVICES_BEAN);
        if (!TextUtils.isEmpty(spBean)) {
            final DeviceId deviceIdSp = new DeviceId(spBean);
            if (RegularUtil.isLegal(deviceIdSp)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSDCardDeviceIdBean(context, deviceIdSp.toString());
                    }
                }).start();
                return deviceIdSp.getId();
            }
        }
        // Reached only when preferences are empty or hold an illegal record; a legal file record
        // is then copied back into preferences.
        String fileBean = FileUtil.get(getDevicesDir(context));
        if (!TextUtils.isEmpty(fileBean)) {
            final DeviceId deviceIdFile = new DeviceId(fileBean);
            if (RegularUtil.isLegal(deviceIdFile)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSPDeviceIdBean(context, deviceIdFile.toString());
                    }
                }).start();
                return deviceIdFile.getId();
            }
        }
        return null;
    }

    private static void saveSDCardDeviceIdBean(final Context context, String id) {
        FileUtil.set(getDevicesDir(context), id, true);
    }

    private static File getDevicesDir(Context context) {
        return FileUtil.getDevicesDir(context, CACHE_DEVICES_DIR, DEVICES_FILE_NAME_BEAN);
    }

    private static DeviceId generateDeviceId(Context context) {
        return DeviceIdGenerater.generateDeviceId(context);
    }
}
