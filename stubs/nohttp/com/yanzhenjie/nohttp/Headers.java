// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** HTTP headers: names compare without case, a name may hold several values. */
public class Headers {
    private final TreeMap<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String key, String value) {
        if (key == null || value == null) return;
        List<String> list = values.get(key);
        if (list == null) values.put(key, list = new ArrayList<>());
        list.add(value);
    }

    public void set(String key, String value) {
        values.remove(key);
        add(key, value);
    }

    public List<String> remove(String key) {
        return values.remove(key);
    }

    public List<String> getValues(String key) {
        return values.get(key);
    }

    public Map<String, List<String>> toMap() {
        return values;
    }

    /** One value a name (the first), as sent by a client. */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            if (!e.getValue().isEmpty()) map.put(e.getKey(), e.getValue().get(0));
        }
        return map;
    }
}
