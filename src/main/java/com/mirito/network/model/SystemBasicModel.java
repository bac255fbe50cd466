/*
 * Immutable value holding the app's identity for log events plus the log endpoint. All six fields
 * are fixed by the constructor, which checks none of them, so any may be null. It reaches
 * NetworkConfig only through Builder.elkUpload.
 */
package com.mirito.network.model;

/**
 * The app's identity for ELK log events, and the log collection address.
 */
public class SystemBasicModel {
    private final String loginAccount;
    private final String appVersion;
    private final String appCode;
    private final String appType;
    private final String appPatchVersion;
    /**
     * Address of the log collection service, carried alongside the identity rather than as a
     * separate NetworkConfig setting.
     */
    private final String elkApi;

    public SystemBasicModel(String loginAccount, String appVersion, String appCode, String appType, String appPatchVersion, String elkApi) {
        this.loginAccount = loginAccount;
        this.appVersion = appVersion;
        this.appCode = appCode;
        this.appType = appType;
        this.appPatchVersion = appPatchVersion;
        this.elkApi = elkApi;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppPatchVersion() {
        return appPatchVersion;
    }

    public String getElkApi() {
        return elkApi;
    }
}
