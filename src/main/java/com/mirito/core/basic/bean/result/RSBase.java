/*
 * Holds one server answer whose payload is a single typed object. The code value is the public
 * field inherited from Base, and getCode only reads it. Only success, desc and data have setters
 * here. It is Serializable, so serializing it fails unless the data it holds is Serializable too.
 */
package com.mirito.core.basic.bean.result;

import java.io.Serializable;

/**
 * The MMS server's answer: {success, code, errorCode, desc, message, data}.
 */
public class RSBase<T> extends Base implements Serializable {
    private boolean success;
    private int errorCode;
    private String desc;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
