/*
 * Static entry point for URL host replacement. The one-argument init also prepares stored
 * authentication settings and starts an asynchronous server-time sync, then hands
 * HostReplaceManager a null environment. hostReplace delegates to the manager.
 */
package com.mirito.base.component.hostreplace;

import android.content.Context;

import com.mirito.base.component.log.YLog;
import com.mirito.networkauthentication.NetworkAuthenticationManager;
import com.mirito.networkauthentication.NetworkAuthenticationSPUtils;

public class YHostReplaceApi {

    public enum Environment {
        test,//测试环境,
        release//生产环境
    }


    public static void init(Context context) {
        NetworkAuthenticationSPUtils.init(context);
        NetworkAuthenticationManager.loadUnixTimeAsyn(); //同步服务器时间.
        HostReplaceManager.init(context, null);
    }

    public static void init(Context context, Environment environment) {
        HostReplaceManager.init(context, environment);
    }

    public static void setEnvironment(Environment environment) {
        HostReplaceManager.setEnvironment(environment);
    }


    public static String hostReplace(String url) {
        try {
            return HostReplaceManager.hostReplace(url);
        } catch (Throwable throwable) {
            // Any Throwable is logged in a wrapper and the input URL is returned unchanged, so a
            // failure never reaches the caller.
            YLog.e(new HostReplaceException("YHostReplaceApi_hostReplace", throwable));
            return url;
        }
    }


}
