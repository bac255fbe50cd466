/*
 * Implements NoHttp's NetworkExecutor on OkHttp. Each NoHttp request is copied into an OkHttp
 * request and executed synchronously on the calling thread. The OkHttp response is then wrapped
 * back into NoHttp's Network. The client is built once, lazily, from NoHttp's timeouts and the
 * network config's proxy.
 */
package com.mirito.network.okhttp;

import com.mirito.network.NetworkConfig;
import com.mirito.network.manager.NetworkManager;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Network;
import com.yanzhenjie.nohttp.NetworkExecutor;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.tools.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends NoHttp's requests with OkHttp, with NoHttp's timeouts and the configured proxy.
 */
public class OkHttpNetworkExecutor implements NetworkExecutor {
    private OkHttpClient client;

    /**
     * Synchronized, so concurrent first calls build a single client. Timeouts and proxy are read
     * only at that moment, and later config changes do not reach the cached client.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            InitializationConfig noHttp = NoHttp.getInitializeConfig();
            NetworkConfig config = NetworkManager.getInstance().getInitializeConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(noHttp.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(noHttp.getReadTimeout(), TimeUnit.MILLISECONDS);
            if (config.getProxy() != null) builder.proxy(config.getProxy().getProxy());
            client = builder.build();
        }
        return client;
    }

    @Override
    public Network execute(Request<?> request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        // Each value is added separately, so a multi-valued NoHttp header becomes repeated OkHttp
        // headers rather than one joined value.
        for (Map.Entry<String, List<String>> e : request.getHeaders().toMap().entrySet()) {
            for (String value : e.getValue()) builder.addHeader(e.getKey(), value);
        }
        RequestBody body = null;
        // Methods that do not allow a body get a null body, which OkHttp's method() requires for
        // GET and HEAD.
        if (request.getRequestMethod().allowRequestBody()) {
            InputStream in = request.getDefineRequestBody();
            // Without a content type set, the body is labeled as UTF-8 JSON. A missing body stream
            // becomes an empty byte array, because OkHttp needs a non-null body for methods such
            // as POST.
            String type = request.getContentType() != null ? request.getContentType() : "application/json;charset=utf-8";
            body = RequestBody.create(MediaType.parse(type), in == null ? new byte[0] : IOUtils.toByteArray(in));
        }
        builder.method(request.getRequestMethod().getValue(), body);
        // Blocks until the response headers arrive. The response and its connection stay held
        // until close() below releases them.
        final Response response = client().newCall(builder.build()).execute();
        return new Network() {
            @Override
            public int getResponseCode() {
                return response.code();
            }

            @Override
            public Map<String, List<String>> getResponseHeaders() {
                return response.headers().toMultimap();
            }

            @Override
            public InputStream getServerStream() {
                return response.body() == null ? null : response.body().byteStream();
            }

            @Override
            public void close() throws IOException {
                response.close();
            }
        };
    }
}
