package com.mirito.easydealer.bean.result;

import java.io.Serializable;

/**
 * One business API base: its code and url.
 */
public class RSConfigInfo implements Serializable {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
