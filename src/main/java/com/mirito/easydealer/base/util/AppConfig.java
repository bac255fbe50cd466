package com.mirito.easydealer.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirito.core.basic.config.BasicAppConfig;

/**
 * The shell's key/value cache (SharedPreferences "app_config"); keys are CacheName names.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public enum CacheName {
        token_全局, token_时效, token_过期时间, refreshToken, isLogin, loginAccount,
        OA_USER_DATA, PERMISSION_DATA, PUSH_ID, UNIFIED_DEVICE_ID, allBusinessApiList_所有的业务地址,
        屏幕宽, 屏幕高, 用户协议, 登录用户协议, 微信绑定;

        public final String name = name();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return BasicAppConfig.getInstance().getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public Long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }
}
