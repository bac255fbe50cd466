package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
