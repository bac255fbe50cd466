/*
 * Holds one record of the developer log: the request address, its parameters and its result, with
 * timing and network details when the caller has them. The three-argument form stamps the current
 * time and leaves the other details empty.
 */
package com.mirito.component.developmode.config.model;

import java.util.Map;

/**
 * One HTTP record of the developer log.
 */
public class LogModel {
    private String url;
    private String param;
    private String result;
    private long requestTime;
    private String connectionQuality;
    private double kBitsPerSecond;
    private Map<String, String> headers;

    public LogModel(String url, String param, String result) {
        // Defaults are an empty connection quality, a speed of 0.0 and null headers, so getHeaders
        // returns null for records made this way, such as crash records.
        this(url, param, result, System.currentTimeMillis(), "", 0.0, null);
    }

    public LogModel(String url, String param, String result, long requestTime, String connectionQuality,
                    double kBitsPerSecond, Map<String, String> headers) {
        this.url = url;
        this.param = param;
        this.result = result;
        this.requestTime = requestTime;
        this.connectionQuality = connectionQuality;
        this.kBitsPerSecond = kBitsPerSecond;
        this.headers = headers;
    }

    public String getUrl() { return url; }
    /**
     * url is the only field that can change after construction.
     */
    public void setUrl(String url) { this.url = url; }
    public String getParam() { return param; }
    public String getResult() { return result; }
    public long getRequestTime() { return requestTime; }
    public Map<String, String> getHeaders() { return headers; }
}
