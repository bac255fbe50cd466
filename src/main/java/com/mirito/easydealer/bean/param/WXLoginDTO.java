package com.mirito.easydealer.bean.param;

import java.io.Serializable;

/**
 * WeChat login: the code WeChat's authorization returned.
 */
public class WXLoginDTO implements Serializable {
    private String appCode;
    private String authCode;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
