package com.mirito.network.model;

import java.util.Map;

/**
 * Where and with what the token is refreshed: the MMS base url and the refresh body.
 */
public class UaConfig {
    private String url;
    private Map<String, Object> uaParam;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getUaParam() {
        return uaParam;
    }

    public void setUaParam(Map<String, Object> uaParam) {
        this.uaParam = uaParam;
    }
}
