package com.mirito.easydealer.base.bean.param;

import java.io.Serializable;

/**
 * Request body of the MMS list calls: the filter under "param".
 */
public class RequestListBaseDTO<T> implements Serializable {
    private T param;

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

}
