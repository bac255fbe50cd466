package com.just.agentweb;

import android.webkit.CookieManager;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class AgentWebConfig {
    public static void syncCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
    }
}
