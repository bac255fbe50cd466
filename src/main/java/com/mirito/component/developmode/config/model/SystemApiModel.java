package com.mirito.component.developmode.config.model;

/**
 * One environment of the switch: its name (ambient), API address, type and app version code.
 */
public class SystemApiModel {
    private String ambient;
    private String apiUrl;
    private int type;
    private int appCode;

    public String getAmbient() { return ambient; }
    public void setAmbient(String ambient) { this.ambient = ambient; }
    public String getApiUrl() { return apiUrl; }
    public void setApiUrl(String apiUrl) { this.apiUrl = apiUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAppCode() { return appCode; }
    public void setAppCode(int appCode) { this.appCode = appCode; }
}
