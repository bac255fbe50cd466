package com.mirito.core.GDmap;

/**
 * AMap settings shared by the location and map classes: the API key given at run time (preferred)
 * and the default one.
 */
public class YJPMapConfig {
    private static final YJPMapConfig INSTANCE = new YJPMapConfig();
    private String dynamicApiKey;
    private String defaultApiKey;

    public static YJPMapConfig getInstance() {
        return INSTANCE;
    }

    public String getDynamicApiKey() {
        return dynamicApiKey;
    }

    public String getDefaultApiKey() {
        return defaultApiKey;
    }
}
