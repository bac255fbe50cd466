package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class AgentWebSettingsImpl implements IAgentWebSettings {
    private WebView webView;

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    /** The builder binds it to the WebView it creates. */
    void bind(WebView webView) {
        this.webView = webView;
    }

    @Override
    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
