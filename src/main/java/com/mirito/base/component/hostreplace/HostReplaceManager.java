package com.mirito.base.component.hostreplace;

import android.content.Context;

/**
 * Host replacement behind YHostReplaceApi. It keeps the environment; the app configures no
 * replacement hosts, so a url passes unchanged.
 */
class HostReplaceManager {
    private static Context context;
    private static YHostReplaceApi.Environment environment;

    static void init(Context c, YHostReplaceApi.Environment env) {
        context = c;
        environment = env;
    }

    static void setEnvironment(YHostReplaceApi.Environment env) {
        environment = env;
    }

    static String hostReplace(String url) {
        if (context == null) throw new IllegalStateException("YHostReplaceApi.init was not called");
        return url;
    }
}
