package com.mirito.network;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON conversion used for request bodies, query parameters and answers.
 */
public interface IFromJson {
    <T> T onFromJson(String json, Type typeOfT);

    String onToJson(Object param);

    Map<String, Object> onJsonToMap(Object param);
}
