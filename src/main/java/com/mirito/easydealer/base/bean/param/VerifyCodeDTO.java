package com.mirito.easydealer.base.bean.param;

import java.io.Serializable;

/**
 * The phone number an SMS code is sent to.
 */
public class VerifyCodeDTO implements Serializable {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
