// Stand-in for the mPaaS Nebula container service (HOST): makes sessions and pages and puts the registered plugins in each page.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPTinyHelper;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class H5ServiceImpl implements H5Service {
    private static final H5ServiceImpl INSTANCE = new H5ServiceImpl();
    private static final Map<String, String[]> PLUGINS = new ConcurrentHashMap<>();
    private final Stack<H5Session> sessions = new Stack<>();
    private final AtomicInteger ids = new AtomicInteger();

    public static H5ServiceImpl getInstance() {
        return INSTANCE;
    }

    /** A plugin class (no-arg ctor) made for every new page; a class registered again replaces its events. */
    public static void registerPlugin(String className, String[] events) {
        PLUGINS.put(className, events == null ? new String[0] : events.clone());
    }

    @Override
    public synchronized H5Session getTopSession() {
        return sessions.isEmpty() ? null : sessions.peek();
    }

    @Override
    public Stack<H5Session> getSessions() {
        return sessions;
    }

    @Override
    public H5Page getTopH5Page() {
        H5Session session = getTopSession();
        return session == null ? null : session.getTopPage();
    }

    public synchronized H5Session findSession(int id) {
        for (H5Session s : sessions) if (s.getId() == id) return s;
        return null;
    }

    @Override
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        Bundle params = new Bundle(bundle.getParams());
        String appId = params.getString("appId", "");
        String url = params.getString("url");
        if (url == null) {
            String host = MPTinyHelper.getInstance().getTinyAppVHost();
            String page = params.getString("page");
            url = "https://" + appId + (host == null ? "" : "." + host) + "/index.html" + (page == null ? "" : "#" + page);
        }
        H5AppProvider apps = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        String version = apps == null || appId.isEmpty() ? null : apps.getVersion(appId);
        H5Session session = new H5Session(ids.incrementAndGet(), params, sessions);
        H5Page page = new H5Page(session, params, url, "appId=" + appId + "^version=" + (version == null ? "" : version) + "^");
        page.attach(activity);
        for (Map.Entry<String, String[]> e : PLUGINS.entrySet()) {
            try {
                page.addPlugin((H5Plugin) Class.forName(e.getKey()).newInstance(), e.getValue());
            } catch (Exception ex) {
                Log.w("H5Service", "plugin " + e.getKey() + " not made", ex);
            }
        }
        session.addPage(page);
        synchronized (this) {
            sessions.push(session);
        }
        return page;
    }

    @Override
    public void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener) {
        H5Page page = createPage(activity, bundle);
        new Handler(Looper.getMainLooper()).post(() -> listener.getH5Page(page));
    }
}
