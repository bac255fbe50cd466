/*
 * Mutable bean that RequestManager.perform fills once per HTTP call and hands to the develop-mode
 * and ELK hooks. perform sets every field, including an empty connection quality. The bean holds
 * the exception object itself rather than its message.
 */
package com.mirito.network.model;

import java.util.Map;

/**
 * One HTTP call as recorded for the developer log and ELK: request, answer, status and timing.
 */
public class RecordModel {
    private String url;
    private String param;
    private Map<String, String> headers;
    private String result;
    /**
     * The status code NoHttp reports, which can be outside 2xx even when the transport succeeded.
     */
    private int httpCode;
    private Exception exception;
    /**
     * Epoch milliseconds at which the call started, not its duration. perform measures the
     * duration separately and uses it only for the rate.
     */
    private long requestTime;
    private String connectionQuality;
    /**
     * Answer length in characters times 8, divided by elapsed milliseconds. This equals kilobits
     * per second when each character is one byte: 2000 characters over 100 ms gives 160. It is 0
     * when there is no answer text.
     */
    private double kBitsPerSecond;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getConnectionQuality() {
        return connectionQuality;
    }

    public void setConnectionQuality(String connectionQuality) {
        this.connectionQuality = connectionQuality;
    }

    public double getKBitsPerSecond() {
        return kBitsPerSecond;
    }

    public void setKBitsPerSecond(double kBitsPerSecond) {
        this.kBitsPerSecond = kBitsPerSecond;
    }
}
