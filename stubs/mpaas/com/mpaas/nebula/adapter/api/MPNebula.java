// Stand-in for the mPaaS MPNebula facade (HOST): starts an app as a container page, registers plugins, keeps installed app versions
// and installs released ones, which it asks of the host's release platform (the stand-in backend's mpaas/release, its host mapped by stubs/hosts).
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPNebula {
    private static final Map<String, String> VERSIONS = new ConcurrentHashMap<>();
    private static final String RELEASE_PLATFORM = "http://mpaas.host.example/mpaas/release";

    public static H5Page startApp(String appId) {
        return startApp(appId, null);
    }

    /** Makes the app's page (with the registered plugins) and opens it in H5Activity. */
    public static H5Page startApp(String appId, Bundle params) {
        Bundle p = params == null ? new Bundle() : new Bundle(params);
        p.putString("appId", appId);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(p);
        H5Page page = H5ServiceImpl.getInstance().createPage(null, bundle);
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        if (context != null) {
            context.startActivity(new Intent(context, H5Activity.class)
                    .putExtra(H5Activity.EXTRA_SESSION, page.getSession().getId())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return page;
    }

    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        H5ServiceImpl.registerPlugin(className, events);
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        H5Utils.setProvider(H5ViewProvider.class.getName(), provider);
    }

    /** Installs the released version of every app that has one (off the caller's thread); false when the platform can't be reached. */
    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        new Thread(() -> {
            Map<String, String> released = released();
            if (released != null) VERSIONS.putAll(released);
            callback.onResult(released != null, false);
        }).start();
    }

    /** Installs each given version, or the released one for an empty version (off the caller's thread); false when an app has neither. */
    public static void updateApp(Map<String, String> appIdVersions, MpaasNebulaUpdateCallback callback, boolean force) {
        new Thread(() -> {
            Map<String, String> released = released();
            boolean ok = true;
            for (Map.Entry<String, String> e : appIdVersions.entrySet()) {
                String v = e.getValue() == null || e.getValue().isEmpty() ? (released == null ? null : released.get(e.getKey())) : e.getValue();
                if (v == null) ok = false;
                else VERSIONS.put(e.getKey(), v);
            }
            callback.onResult(ok, false);
        }).start();
    }

    /** The release platform's versions by app id (its answer's data: appletId, version), or null when it can't be reached. */
    private static Map<String, String> released() {
        try (InputStream in = new URL(RELEASE_PLATFORM).openStream()) {
            JSONArray apps = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            Map<String, String> released = new HashMap<>();
            for (int i = 0; i < apps.length(); i++) released.put(apps.getJSONObject(i).getString("appletId"), apps.getJSONObject(i).getString("version"));
            return released;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean loadOfflineNebula(String jsonFile, MPNebulaOfflineInfo... infos) {
        for (MPNebulaOfflineInfo info : infos) VERSIONS.put(info.appId, info.version);
        return true;
    }

    /** The installed version of an app, or null. */
    public static String getAppVersion(String appId) {
        return VERSIONS.get(appId);
    }
}
