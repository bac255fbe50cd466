// Stand-in for the mPaaS transport HttpUrlHeader (HOST): response headers, names matched without case.
package com.alipay.mobile.common.transport.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpUrlHeader {
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public HttpUrlHeader(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) if (e.getKey() != null) headers.put(e.getKey(), e.getValue());
    }

    public String getHead(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    public Map<String, List<String>> toMultimap() {
        return headers;
    }
}
