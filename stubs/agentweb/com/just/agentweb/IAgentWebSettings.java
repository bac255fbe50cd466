package com.just.agentweb;

import android.webkit.WebSettings;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
