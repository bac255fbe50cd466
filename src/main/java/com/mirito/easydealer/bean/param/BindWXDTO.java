package com.mirito.easydealer.bean.param;

import java.io.Serializable;

/**
 * WeChat bind: the phone, its SMS code, the human check, and the WeChat account (sToken, unionId); force re-binds an account bound elsewhere.
 */
public class BindWXDTO implements Serializable {
    private String appCode;
    private String username;
    private String code;
    private String identifyingCodeId;
    private String geetest_challenge;
    private String geetest_seccode;
    private String geetest_validate;
    private String sToken;
    private String unionId;
    private Boolean force;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentifyingCodeId() {
        return identifyingCodeId;
    }

    public void setIdentifyingCodeId(String identifyingCodeId) {
        this.identifyingCodeId = identifyingCodeId;
    }

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public void setGeetest_challenge(String geetest_challenge) {
        this.geetest_challenge = geetest_challenge;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }

    public void setGeetest_seccode(String geetest_seccode) {
        this.geetest_seccode = geetest_seccode;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public void setGeetest_validate(String geetest_validate) {
        this.geetest_validate = geetest_validate;
    }

    public String getsToken() {
        return sToken;
    }

    public void setsToken(String sToken) {
        this.sToken = sToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

}
