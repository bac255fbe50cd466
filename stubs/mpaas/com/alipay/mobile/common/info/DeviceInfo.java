// Stand-in for the mPaaS DeviceInfo (HOST): a per-process device id.
package com.alipay.mobile.common.info;

import java.util.UUID;

public class DeviceInfo {
    private static volatile DeviceInfo instance = new DeviceInfo();
    private volatile String utDid = UUID.randomUUID().toString();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static void forceRefreashInstance() {
        instance = new DeviceInfo();
    }

    public void refreashUtDid() {
        utDid = UUID.randomUUID().toString();
    }
}
