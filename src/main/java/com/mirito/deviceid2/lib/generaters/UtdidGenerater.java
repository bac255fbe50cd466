package com.mirito.deviceid2.lib.generaters;

import android.content.Context;
import android.provider.Settings;

import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.DeviceId;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Id of this device for this app, taken from Settings.Secure.ANDROID_ID (the per-device id the
 * Utdid SDK stood for); null when the system gives none.
 */
public class UtdidGenerater implements IDeviceIdGenerater {

    @Override
    public DeviceId generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.trim().length() == 0) {
            return null;
        }
        DeviceId deviceId = new DeviceId();
        deviceId.setTime(System.currentTimeMillis());
        deviceId.setDeviceId(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
        deviceId.setType(Type.Utdid.type);
        deviceId.setDesc(deviceId.toString());
        return deviceId;
    }

    @Override
    public void generateDeviceId(Context context, IDeviceIDResult result) {
        if (result != null) {
            result.onResult(generateDeviceId(context));
        }
    }
}
