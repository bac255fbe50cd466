package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
