/*
 * Same shape as RSBase, except that the payload is a list and there is no message field. getData
 * returns the field as held, so callers must handle null rather than expect an empty list.
 */
package com.mirito.core.basic.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * The MMS server's answer whose data is a list.
 */
public class RSBaseList<T> extends Base implements Serializable {
    private boolean success;
    private int errorCode;
    private String desc;
    private List<T> data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }

    public List<T> getData() {
        return data;
    }
}
