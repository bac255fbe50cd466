// Stand-in for the mPaaS beehive JSONUtils (HOST): typed reads with defaults.
package com.alipay.mobile.beehive.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static String a(JSONObject o, String key, String def) {
        String v = o == null ? null : o.getString(key);
        return v == null ? def : v;
    }

    public static boolean a(JSONObject o, String key, boolean def) {
        Boolean v = o == null || !o.containsKey(key) ? null : o.getBoolean(key);
        return v == null ? def : v;
    }

    public static float a(JSONObject o, String key, float def) {
        Float v = o == null || !o.containsKey(key) ? null : o.getFloat(key);
        return v == null ? def : v;
    }
}
