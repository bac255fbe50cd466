/*
 * Embeds a web page inside a mini program page through an mPaaS embed view. getView inflates a
 * container and creates an AgentWebManager whose parent is that container and whose URL comes from
 * mWebUrl. The web view is set up only when the mini program sends a "loadUrl" message carrying
 * url and zoom. Destroy, resume and pause are forwarded to the AgentWeb instance when it exists.
 * Page scripts call window.android.postMessage, and each call is relayed to the mini program as an
 * "onWebJS" event.
 */
package com.mirito.easydealer.mpaas.embedView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.manager.AgentWebManager;
import com.mirito.easydealer.base.manager.BaseEnumManager;

import java.io.Serializable;
import java.util.Map;

public class WebViewEmbed extends MPBaseEmbedView {
    private static final String TAG = "WebViewEmbed";

    /**
     * Created in getView and initialised in onReceivedMessage; it is null until getView has run.
     */
    private AgentWebManager mWebActivity;
    /**
     * getUrl returns this field, so it is assigned before init is called.
     */
    private String mWebUrl;

    @Override
    public void onEmbedViewDestory(int targetViewId, int type, String message, String appId, Map<String, String> appParams) {
        // The checks cover lifecycle calls that arrive before getView has built the manager or
        // before its mAgentWeb is set.
        if (mWebActivity != null) {
            if (mWebActivity.mAgentWeb != null)
                mWebActivity.mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onEmbedViewDestory(targetViewId, type, message, appId, appParams);
    }

    @Override
    public void onWebViewResume() {
        if (mWebActivity != null) {
            if (mWebActivity.mAgentWeb != null)
                mWebActivity.mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onWebViewResume();
    }

    @Override
    public void onWebViewPause() {
        if (mWebActivity != null) {
            if (mWebActivity.mAgentWeb != null)
                mWebActivity.mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onWebViewPause();
    }

    @Override
    public View getView(int targetViewId, int type, String message, String appId, Map<String, String> appParams) {
        // Inflated without a parent; the embed host places the returned view.
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.embed_web_view, null);
        LinearLayout ll_container = view.findViewById(R.id.ll_container);

        mWebActivity = new AgentWebManager() {
            @Override
            protected ViewGroup getAgentWebParent() {
                return ll_container;
            }

            @Override
            protected String getUrl() {
                return mWebUrl;
            }
        };

        return view;
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext nativeCallContext) {
        LoggerFactory.getTraceLogger().debug(TAG, "onReceivedMessage, actionType: " + actionType + ", data: " + data.toString());
        // Only "loadUrl" is acted on; other action types are just logged.
        if ("loadUrl".equals(actionType)) {
            mWebUrl = data.getString("url");
            // fastjson's getBooleanValue returns false when "zoom" is absent, so zoom controls are
            // off by default.
            boolean zoom = data.getBooleanValue("zoom");
            // mContext must hold an Activity, or this cast throws.
            mWebActivity.init((Activity) mContext.get());
            // Registers the bridge under the name "android", so a page calls
            // window.android.postMessage(json).
            mWebActivity.mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new WebViewJS());
            mWebActivity.mAgentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(zoom);
        }
    }

    /**
     * Relays each page message as {success: true, data: json, type: webView type}; the string is
     * passed through as-is and not parsed.
     */
    public class WebViewJS implements Serializable {
        @JavascriptInterface
        public void postMessage(String json) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            jsonObject.put("data", json);
            jsonObject.put("type", BaseEnumManager.EmbedView.webView.type);
            sendEventToTiny("onWebJS", jsonObject);
        }
    }
}
