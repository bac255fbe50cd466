// Stand-in for the Tencent push (TPNS) client SDK, a host SDK: settings kept in memory; the device token comes from registerPush.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    public static boolean enableDebug;
    static final Map<String, Object> settings = new HashMap<>();
    static String token = "";

    public static void enableDebug(Context context, boolean debug) { enableDebug = debug; }
    public static void enablePullUpOtherApp(Context context, boolean pullUp) { settings.put("pullUp", pullUp); }
    public static void setAccessId(Context context, long accessId) { settings.put("accessId", accessId); }
    public static void setAccessKey(Context context, String accessKey) { settings.put("accessKey", accessKey); }
    public static void enableOtherPush(Context context, boolean enable) { settings.put("otherPush", enable); }
    public static void setMiPushAppId(Context context, String id) { settings.put("miId", id); }
    public static void setMiPushAppKey(Context context, String key) { settings.put("miKey", key); }
    public static void setOppoPushAppId(Context context, String id) { settings.put("oppoId", id); }
    public static void setOppoPushAppKey(Context context, String key) { settings.put("oppoKey", key); }
    public static void setMzPushAppId(Context context, String id) { settings.put("mzId", id); }
    public static void setMzPushAppKey(Context context, String key) { settings.put("mzKey", key); }

    public static String getToken(Context context) { return token; }

    /** No vendor channel exists on this host, so there is no vendor token. */
    public static String getOtherPushToken(Context context) { return ""; }
}
