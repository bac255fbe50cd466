package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class AgentWebUIControllerImplBase {
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
