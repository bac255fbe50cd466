/*
 * One shared Gson serves every call. The Type overload handles generic targets such as a TypeToken
 * list type, which a Class cannot express.
 */
package com.mirito.core.basic.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson to and from JSON text.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String string(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T object(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T object(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
