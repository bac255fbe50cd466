/*
 * Holds a login result: a union id, a bound flag, tokens, an expiry and error details. Two pairs
 * of fields act as aliases, token with sToken and expireIn with interval, so either name can be
 * read or written and gives the same value.
 */
package com.mirito.easydealer.bean.result;

import android.text.TextUtils;

import java.io.Serializable;

public class RSWXLogin implements Serializable {

    private Long expireIn;

    private String unionId;
    private boolean alreadyBound;
    private String token;
    private String sToken;
    private String refreshToken;
    private Long interval;
    private String  errorCode;
    private String message;


    public boolean isAlreadyBound() {
        return alreadyBound;
    }

    public void setAlreadyBound(boolean alreadyBound) {
        this.alreadyBound = alreadyBound;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }


    /**
     * Returns token, or sToken when token is null or empty; the setters keep both equal, so the
     * fallback matters only when one field was filled without going through its setter.
     */
    public String getToken() {

        return TextUtils.isEmpty(token) ? sToken : token;
    }

    public void setToken(String token) {
        this.token = token;
        sToken = token;
    }

    public String getsToken() {

        return TextUtils.isEmpty(sToken) ? token : sToken;
    }

    public void setsToken(String sToken) {

        this.token = sToken;
        this.sToken = sToken;

    }

    /**
     * The expiry is aliased the same way: after setInterval(7200L), getExpireIn() returns 7200
     * because both fields were written, and if only interval holds a value the null expireIn falls
     * through to it.
     */
    public Long getExpireIn() {
        return expireIn == null ? interval : expireIn;
    }

    public void setExpireIn(Long expireIn) {

        this.expireIn = expireIn;
        this.interval = expireIn;
    }

    public Long getInterval() {
        return interval == null ? expireIn : interval;
    }

    public void setInterval(Long interval) {
        this.interval = interval;
        this.expireIn = interval;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
