// Stand-in for the mPaaS Ariver JSONUtils (HOST): typed reads with defaults.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static boolean getBoolean(JSONObject o, String key, boolean def) {
        Boolean v = o == null || !o.containsKey(key) ? null : o.getBoolean(key);
        return v == null ? def : v;
    }

    public static int getInt(JSONObject o, String key, int def) {
        Integer v = o == null || !o.containsKey(key) ? null : o.getInteger(key);
        return v == null ? def : v;
    }

    public static float getFloat(JSONObject o, String key, float def) {
        Float v = o == null || !o.containsKey(key) ? null : o.getFloat(key);
        return v == null ? def : v;
    }

    public static String getString(JSONObject o, String key, String def) {
        String v = o == null ? null : o.getString(key);
        return v == null ? def : v;
    }
}
