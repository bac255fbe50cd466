// Stand-in for the mPaaS Nebula MPBaseEmbedView (HOST): a native view embedded in a container page.
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class MPBaseEmbedView {
    protected WeakReference<Context> mContext = new WeakReference<>(null);
    private H5Page page;

    public void attach(Context context, H5Page page) {
        mContext = new WeakReference<>(context);
        this.page = page;
    }

    public abstract View getView(int targetViewId, int type, String message, String appId, Map<String, String> appParams);

    public void onEmbedViewDestory(int targetViewId, int type, String message, String appId, Map<String, String> appParams) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext context) {
    }

    public void sendEventToTiny(String event, JSONObject data) {
        if (page != null) page.getBridge().sendDataWarpToWeb(event, data, null);
    }
}
