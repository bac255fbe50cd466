/*
 * Mutable token holder read by NetworkConfig.isRefreshingToken. expireIn is a length in seconds
 * while expirationTime is an epoch instant in milliseconds, so the two are never compared
 * directly.
 */
package com.mirito.network.model;

/**
 * The stored token: value, lifetime in seconds (expireIn) and expiry in epoch milliseconds.
 */
public class TokenConfig {
    private String token;
    private long expireIn;
    private long expirationTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
