package com.mirito.easydealer.base.bean.param;

import java.io.Serializable;

/**
 * Request body of the MMS calls: the payload under "data".
 */
public class RequestBaseDTO<T> implements Serializable {
    private T data;

    public RequestBaseDTO() {
    }

    public RequestBaseDTO(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
