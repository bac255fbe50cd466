package com.mirito.core.basic.config;

/**
 * Settings of the UFile upload: the authorization service url, the token and app version sent to it.
 */
public class UFileConfig {
    private static final UFileConfig instance = new UFileConfig();
    private String url;
    private String token;
    private String appVersion;

    public static UFileConfig getInstance() {
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public UFileConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UFileConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public UFileConfig setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
}
