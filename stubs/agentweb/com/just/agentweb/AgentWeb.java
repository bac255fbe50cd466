/*
 * Puts a WebView into the given parent, forwards page-finished and error events to one chosen
 * client, inflates the error layout on failure, and loads the url in go(); several builder options
 * only return the builder.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb 4.x (not served here): the builder puts a WebView into the given parent,
 * hands its page events to the middleware clients and the UI controller, shows the error layout
 * when the main page fails, and go() loads the url.
 */
public class AgentWeb {
    public enum SecurityType {DEFAULT_CHECK, STRICT_CHECK}

    private final WebView webView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;
    private final IAgentWebSettings settings;
    private final JsInterfaceHolder jsInterfaceHolder;

    private AgentWeb(WebView webView, IAgentWebSettings settings) {
        this.webView = webView;
        this.webCreator = new WebCreator(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
        this.settings = settings;
        this.jsInterfaceHolder = new JsInterfaceHolder(webView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebView webView;
        private android.webkit.WebViewClient client;
        private android.webkit.WebChromeClient chrome;
        private MiddlewareWebClientBase middlewareClient;
        private MiddlewareWebChromeBase middlewareChrome;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayout;
        private int reloadId;
        private IAgentWebSettings settings = AgentWebSettingsImpl.getInstance();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * Color and height are ignored and no progress bar appears, unlike AgentWeb, whose default
         * indicator is a progress bar of that color and height.
         */
        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chrome) {
            this.chrome = chrome;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public Builder setWebLayout(IWebLayout layout) {
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            this.uiController = controller;
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.middlewareChrome = chrome;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.middlewareClient = client;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int reloadId) {
            this.errorLayout = layoutRes;
            this.reloadId = reloadId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder createAgentWeb() {
            if (webView == null) webView = new WebView(activity);
            parent.addView(webView, params);
            webView.getSettings().setJavaScriptEnabled(true);
            if (settings instanceof AgentWebSettingsImpl) ((AgentWebSettingsImpl) settings).bind(webView);
            // A middleware client is used only when no WebViewClient is set, unlike AgentWeb,
            // which runs middleware clients ahead of the WebViewClient.
            final android.webkit.WebViewClient base = client != null ? client : middlewareClient;
            // Only these two callbacks reach the chosen client, unlike AgentWeb, which also passes
            // on shouldOverrideUrlLoading and the rest.
            webView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (base != null) base.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (base != null) base.onReceivedError(view, errorCode, description, failingUrl);
                    if (uiController != null) uiController.onMainFrameError(view, errorCode, description, failingUrl);
                    showError();
                }
            });
            webView.setWebChromeClient(chrome != null ? chrome : middlewareChrome);
            return this;
        }

        private void showError() {
            if (errorLayout == 0) return;
            final View error = LayoutInflater.from(activity).inflate(errorLayout, parent, false);
            parent.addView(error, params);
            View reload = error.findViewById(reloadId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.removeView(error);
                        webView.reload();
                    }
                });
            }
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) webView.loadUrl(url);
            return new AgentWeb(webView, settings);
        }
    }
}
