/*
 * Holds the basic app and device information needed to obtain a device id. The constructor fills
 * only the app code and version; the old device id, client id and the two upload URLs stay null
 * until their setters run. The error report model reads the code, version, old device id and
 * client id from a shared instance, Constants.sAppParam, when it builds a report.
 */
package com.mirito.deviceid2.lib.bean;

/**
 * @desc 获取设备Id需要的基本信息
 */
public class AppParam {
    /* 设备代码 */
    private String oldDeviceId;
    /* app代码 */
    private String appCode;
    /* app唯一识别码 */
    private String clientId;
    /* app版本 */
    private int appVersion;
    /* 上传日志的URL */
    private String logUrl;
    /* 上传useragent信息的URL */
    private String uaUrl;

    /**
     * @param appCode   app唯一Id
     * @param appVesion app版本
     */
    public AppParam(String appCode, int appVesion) {
        this.appCode = appCode;
        this.appVersion = appVesion;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getOldDeviceId() {
        return oldDeviceId;
    }

    public void setOldDeviceId(String oldDeviceId) {
        this.oldDeviceId = oldDeviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getUaUrl() {
        return uaUrl;
    }

    public void setUaUrl(String uaUrl) {
        this.uaUrl = uaUrl;
    }

    @Override
    public String toString() {
        // Prints all six fields, with unset strings shown as null, e.g. appVersion=15,
        // uaUrl='null'.
        return "AppParam{" +
                "oldDeviceId='" + oldDeviceId + '\'' +
                ", appCode='" + appCode + '\'' +
                ", clientId='" + clientId + '\'' +
                ", appVersion=" + appVersion +
                ", logUrl='" + logUrl + '\'' +
                ", uaUrl='" + uaUrl + '\'' +
                '}';
    }
}
