/*
 * Hashes the concatenated Build fields into a name-based UUID, so the id stays fixed while time
 * records each call. The callback form just reports the same result.
 */
package com.mirito.deviceid2.lib.generaters;

import android.content.Context;
import android.os.Build;

import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.DeviceId;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Id built from the android.os.Build fields of the device (the same on every call on one device).
 */
public class BuildGenerater implements IDeviceIdGenerater {

    @Override
    public DeviceId generateDeviceId(Context context) {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        DeviceId deviceId = new DeviceId();
        deviceId.setTime(System.currentTimeMillis());
        // A version 3 (MD5) UUID: the same input always gives the same 36-character id.
        deviceId.setDeviceId(UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString());
        deviceId.setType(Type.BuildID.type);
        // desc is set last, so the JSON it stores holds time, deviceId and type, while desc itself
        // was still null.
        deviceId.setDesc(deviceId.toString());
        return deviceId;
    }

    @Override
    public void generateDeviceId(Context context, IDeviceIDResult result) {
        // A null callback is skipped and nothing is generated.
        if (result != null) {
            result.onResult(generateDeviceId(context));
        }
    }
}
