package com.mirito.network.model;

/**
 * The envelope fields the network library reads from an answer.
 */
public class ResultModel {
    private boolean success;
    private String desc;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
