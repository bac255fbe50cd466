// Stand-in for the mPaaS transport APHttpUrlRequest (HOST): url, headers, tags and timeout of one request.
package com.alipay.mobile.common.transport.zhttpclient;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class APHttpUrlRequest {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> tags = new LinkedHashMap<>();
    int timeout;
    volatile HttpURLConnection connection;

    public APHttpUrlRequest(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void cancel() {
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }
}
