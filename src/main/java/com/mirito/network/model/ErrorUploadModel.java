/*
 * Plain mutable bean with eight String fields, each null until its setter is called, with no
 * validation or defaults. The time is held as text, so the caller decides its format. The level
 * and event are free strings as well.
 */
package com.mirito.network.model;

/**
 * A WARN event sent to the ELK log collection.
 */
public class ErrorUploadModel {
    private String appType;
    /**
     * Free text; nothing in this class restricts it to a particular level value.
     */
    private String level;
    private String event;
    private String reason;
    private String parameter;
    private String response;
    /**
     * Stored as text, unlike RecordModel's requestTime, which holds epoch milliseconds as a long.
     */
    private String time;
    private String remark;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
