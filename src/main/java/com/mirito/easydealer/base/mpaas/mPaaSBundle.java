package com.mirito.easydealer.base.mpaas;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mirito.easydealer.base.manager.AppletsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Start parameters of a mini-program: the app source, the page to open and its params go into the
 * start query; pageOld is the container page itself. Built in debug mode (AppletsConfig.isDebug),
 * a start goes through the QR scanner.
 */
public class mPaaSBundle {
    private final Activity activity;
    private final String pageOld;
    private final Map<String, Object> query = new HashMap<>();
    private final Map<String, Object> param = new HashMap<>();
    private final boolean debug;

    private mPaaSBundle(Builder builder) {
        activity = builder.context instanceof Activity ? (Activity) builder.context : null;
        pageOld = builder.pageOld;
        put("appSource", builder.appSource);
        put("pagePath", builder.pagePath);
        put("pathParams", builder.pathParams);
        debug = AppletsConfig.isDebug;
    }

    private void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) query.put(key, value);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPageOld() {
        return pageOld;
    }

    public Map<String, Object> getQuery() {
        return query;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private String appSource;
        private String pagePath;
        private String pathParams;
        private String pageOld;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder queryAppSource(String appSource) {
            this.appSource = appSource;
            return this;
        }

        public Builder pagePath(String pagePath) {
            this.pagePath = pagePath;
            return this;
        }

        public Builder pathParams(String pathParams) {
            this.pathParams = pathParams;
            return this;
        }

        public Builder pageOld(String pageOld) {
            this.pageOld = pageOld;
            return this;
        }

        public mPaaSBundle build() {
            return new mPaaSBundle(this);
        }
    }
}
