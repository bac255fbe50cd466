package com.mirito.easydealer.event;

/**
 * The code of a WeChat authorization, posted by WXEntryActivity for the login screen.
 */
public class WXLoginEvent {
    private final String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
