/*
 * Builds a DeviceId of type UUID from a fresh random UUID; nothing is stored, so every call yields
 * a new ID. The blocking path returns null without storage permission, while the callback path
 * skips that check and answers synchronously on the calling thread.
 */
package com.mirito.deviceid2.lib.generaters;

import android.content.Context;

import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.tools.PermissionUtil;

import java.util.UUID;

public class UUIDGenerater implements IDeviceIdGenerater {

    @Override
    public DeviceId generateDeviceId(Context context) {
        if (!PermissionUtil.hasStoragePermission(context)) {
            return null;
        }
        return getDeviceId();
    }

    @Override
    public void generateDeviceId(Context context, IDeviceIDResult deviceIDResult) {
        if (deviceIDResult != null) {
            deviceIDResult.onResult(getDeviceId());
        }
    }

    private DeviceId getDeviceId() {
        DeviceId deviceId = new DeviceId();
        deviceId.setTime(System.currentTimeMillis());
        deviceId.setDeviceId(UUID.randomUUID().toString());
        deviceId.setType(Type.UUID.type);
        deviceId.setDesc(deviceId.toString());
        return deviceId;
    }
}
