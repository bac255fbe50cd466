package com.mirito.easydealer.model;

/**
 * Device and app info handed to mini-programs (JS appSetting).
 */
public class AppSettingModel {
    private String deviceId;
    private String appCode;
    private String appVersion;
    private String wifi;
    private String mac;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
