/*
 * Declares the generator contract in a synchronous form and a callback form, plus the source
 * types, each carrying a two-character code string.
 */
package com.mirito.deviceid2.lib;

import android.content.Context;

import com.mirito.deviceid2.lib.bean.DeviceId;

/**
 * 设备号生产器
 */
public interface IDeviceIdGenerater {
public interface IDeviceIDResult{
    void onResult(DeviceId deviceId);
}
    public enum Type {
        Utdid("00"),
        UUID("01"),
        BuildID("02"),
        MSA("03"),
        /**
         * DeviceIdGenerater has no case for Server, so requesting it there yields null.
         */
        Server("04");

        public String type;
        Type(String type) {
            this.type=type;
        }
    }

    void generateDeviceId(Context context,IDeviceIDResult result);

    DeviceId generateDeviceId(Context context);
}
