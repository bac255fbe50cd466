// Stand-in for the mPaaS Ariver BaseEmbedView (HOST): a native view embedded in a mini-program page.
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView {
    protected Page mOuterPage;
    private String viewId;

    public void onCreate(Page outerPage, String viewId) {
        mOuterPage = outerPage;
        this.viewId = viewId;
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public String getViewId() {
        return viewId;
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract String getType();

    public void onEmbedViewVisibilityChanged(int visibility) {}

    public void onAttachedToWebView() {}

    public void onDetachedToWebView() {}

    public void onWebViewResume() {}

    public void onWebViewPause() {}

    public void onDestroy() {}

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onReceivedMessage(String action, JSONObject data, BridgeCallback callback) {}

    public void onReceivedRender(JSONObject data, BridgeCallback callback) {}

    public Bitmap getSnapshot() {
        return null;
    }

    public Bitmap capture() {
        return null;
    }
}
