/*
 * Pairs token with sToken and expireIn with interval. Each setter writes both fields of its pair,
 * and each getter falls back to the partner field when its own is empty or zero.
 */
package com.mirito.easydealer.base.bean.result;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登陆数据
 */
public class RSLogin implements Serializable {
    private String userId;       //用户ID
    private String token;        //令牌
    private String sToken;        //令牌
    private int interval;
    private int expireIn;
    private String refreshToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * With expireIn 0 and interval 7200, this returns 7200; if both are 0, it returns 0.
     */
    public int getExpireIn() {
        return expireIn == 0 ? interval : expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.interval = expireIn;
        this.expireIn = expireIn;
    }

    public int getInterval() {
        return interval == 0 ? expireIn : interval;
    }

    public void setInterval(int interval) {
        this.expireIn = interval;
        this.interval = interval;
    }

    /**
     * When token is null or empty, this returns sToken, which may itself be empty or null.
     */
    public String getToken() {
        return !TextUtils.isEmpty(token) ? token : sToken;
    }

    public String getsToken() {
        return !TextUtils.isEmpty(sToken) ? sToken : token;
    }

    public void setsToken(String sToken) {
        this.token = sToken;
        this.sToken = sToken;
    }

    public void setToken(String token) {
        this.token = token;
        this.sToken = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
