// Stand-in for the mPaaS Nebula H5Page (HOST): one page of a session, with its plugins and bridge.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Page {
    private final H5Session session;
    private final Bundle params;
    private final String url;
    private final H5PageData pageData;
    private final H5Bridge bridge = new H5Bridge(this);
    private final Map<H5Plugin, H5EventFilter> plugins = new LinkedHashMap<>();
    private Activity activity;
    private Context context;
    private View contentView;
    private boolean exited;

    public H5Page(H5Session session, Bundle params, String url, String pageInfo) {
        this.session = session;
        this.params = params;
        this.url = url;
        this.pageData = new H5PageData(pageInfo);
    }

    /** Adds a plugin: it takes the given events and those it adds in onPrepare. */
    public synchronized void addPlugin(H5Plugin plugin, String[] events) {
        H5EventFilter filter = new H5EventFilter();
        if (events != null) for (String e : events) filter.addAction(e);
        plugin.onPrepare(filter);
        plugins.put(plugin, filter);
    }

    boolean dispatch(H5Event event, H5BridgeContext context) {
        List<H5Plugin> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<H5Plugin, H5EventFilter> e : plugins.entrySet()) if (e.getValue().hasAction(event.getAction())) targets.add(e.getKey());
        }
        if (targets.isEmpty()) Log.w("H5Page", "no plugin for " + event.getAction());
        for (H5Plugin p : targets) if (p.interceptEvent(event, context)) return true;
        for (H5Plugin p : targets) if (p.handleEvent(event, context)) return true;
        return false;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getParams() {
        return params;
    }

    public H5Session getSession() {
        return session;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public H5PageData getPageData() {
        return pageData;
    }

    public Activity getActivity() {
        return activity;
    }

    public void attach(Context context) {
        this.context = context;
        if (context instanceof Activity) activity = (Activity) context;
    }

    public View getContentView() {
        if (contentView == null && context != null) {
            FrameLayout frame = new FrameLayout(context);
            TextView text = new TextView(context);
            text.setText(url);
            frame.addView(text);
            contentView = frame;
        }
        return contentView;
    }

    public boolean isExited() {
        return exited;
    }

    public void exitPage() {
        synchronized (this) {
            if (exited) return;
            exited = true;
        }
        for (H5Plugin p : plugins.keySet()) p.onRelease();
        session.removePage(this);
        if (activity != null && !activity.isFinishing()) activity.finish();
    }
}
