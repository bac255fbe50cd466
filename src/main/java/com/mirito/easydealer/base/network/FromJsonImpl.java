/*
 * Adapts the network layer's JSON hooks to JsonUtils. onJsonToMap turns any object into a map by
 * serializing it to JSON and parsing that text back as a HashMap.
 */
package com.mirito.easydealer.base.network;

import com.mirito.core.basic.util.JsonUtils;
import com.mirito.network.IFromJson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FromJsonImpl implements IFromJson {

    @Override
    public <T> T onFromJson(String json, Type typeOfT) {
        return JsonUtils.object(json, typeOfT);
    }

    @Override
    public String onToJson(Object param) {
        return JsonUtils.string(param);
    }

    @Override
    public Map<String, Object> onJsonToMap(Object param) {
        return JsonUtils.object(onToJson(param), HashMap.class);
    }
}
