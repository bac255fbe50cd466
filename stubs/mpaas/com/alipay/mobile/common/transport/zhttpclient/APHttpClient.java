// Stand-in for the mPaaS transport APHttpClient (HOST): runs a request on HttpURLConnection.
package com.alipay.mobile.common.transport.zhttpclient;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class APHttpClient {
    private static final APHttpClient INSTANCE = new APHttpClient();

    public static APHttpClient getInstance() {
        return INSTANCE;
    }

    public H5HttpUrlResponse execute(APHttpUrlRequest request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        request.connection = c;
        if (request.timeout > 0) {
            c.setConnectTimeout(request.timeout);
            c.setReadTimeout(request.timeout);
        }
        for (Map.Entry<String, String> h : request.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return new H5HttpUrlResponse(code, new HttpUrlHeader(c.getHeaderFields()), in);
    }
}
