package com.teldalia.db.table;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A stored log record: whether it was reported, when it was requested (ms) and the record as JSON.
 * Table ANALYSIS_BEAN (schema 2 added REQUEST_TIME).
 */
@Entity(nameInDb = "ANALYSIS_BEAN")
public class LogBean {
    private Boolean isReport;
    private Long request_time;
    private String data;

    public LogBean(Boolean isReport, Long request_time, String data) {
        this.isReport = isReport;
        this.request_time = request_time;
        this.data = data;
    }

    public Boolean getIsReport() { return this.isReport; }
    public void setIsReport(Boolean isReport) { this.isReport = isReport; }
    public Long getRequest_time() { return this.request_time; }
    public void setRequest_time(Long request_time) { this.request_time = request_time; }
    public String getData() { return this.data; }
    public void setData(String data) { this.data = data; }
}
