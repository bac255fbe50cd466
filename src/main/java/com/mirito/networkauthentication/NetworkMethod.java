package com.mirito.networkauthentication;

/**
 * HTTP methods as the signature names them.
 */
public enum NetworkMethod {
    GET("GET"), POST("POST");

    private final String value;

    NetworkMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
