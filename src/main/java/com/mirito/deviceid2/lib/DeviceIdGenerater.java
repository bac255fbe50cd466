/*
 * Maps each ID source type to a newly created generator and returns that generator's DeviceId. It
 * also offers a fallback chain that tries the sources in a fixed order until RegularUtil.isLegal
 * accepts a result.
 */
package com.mirito.deviceid2.lib;

import android.content.Context;

import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.generaters.BuildGenerater;
import com.mirito.deviceid2.lib.generaters.MSAGenerater;
import com.mirito.deviceid2.lib.generaters.UUIDGenerater;
import com.mirito.deviceid2.lib.generaters.UtdidGenerater;
import com.mirito.deviceid2.lib.tools.RegularUtil;

/**
 * Title: 设备号生成
 */
class DeviceIdGenerater {
    /**
     * Returns null for a null type and for any type without a case here, such as Server, because
     * control falls through to the final return.
     */
    static DeviceId generateDeviceId(Context context, IDeviceIdGenerater.Type type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case UUID:
                return new UUIDGenerater().generateDeviceId(context);
            case Utdid:
                return new UtdidGenerater().generateDeviceId(context);
            case BuildID:
                return new BuildGenerater().generateDeviceId(context);
            case MSA:
                return new MSAGenerater().generateDeviceId(context);
        }
        return null;
    }

    /**
     * Tries MSA, then Utdid, then UUID, and returns the first result that passes isLegal. The
     * BuildID result is returned without that check.
     */
    static DeviceId generateDeviceId(Context context) {
        DeviceId deviceId = generateDeviceId(context, IDeviceIdGenerater.Type.MSA);
        if (RegularUtil.isLegal(deviceId)) {
            return deviceId;
        }
        deviceId = generateDeviceId(context, IDeviceIdGenerater.Type.Utdid);
        if (RegularUtil.isLegal(deviceId)) {
            return deviceId;
        }
        deviceId = generateDeviceId(context, IDeviceIdGenerater.Type.UUID);
        if (RegularUtil.isLegal(deviceId)) {
            return deviceId;
        }
        return generateDeviceId(context, IDeviceIdGenerater.Type.BuildID);
    }
}
