package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /** Exposes the object to the page's script under the given name. */
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
