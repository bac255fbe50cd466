// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Network;
import com.yanzhenjie.nohttp.NetworkExecutor;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.tools.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/** Sends a request through the executor (with retries on transport failure) and parses the answer. */
public class RequestHandler {
    private final NetworkExecutor executor;
    private final int retry;

    public RequestHandler(NetworkExecutor executor, int retry) {
        this.executor = executor;
        this.retry = retry;
    }

    /**
     * No cache store is read or written here; NoHttp's handler consults the configured cache
     * according to the request's cache mode.
     */
    public <T> Response<T> handle(Request<T> request) {
        Exception exception = null;
        int code = 0;
        Headers headers = new Headers();
        byte[] body = null;
        for (int i = 0; i <= retry && !request.isCanceled(); i++) {
            try (Network network = executor.execute(request)) {
                code = network.getResponseCode();
                for (Map.Entry<String, List<String>> e : network.getResponseHeaders().entrySet())
                    for (String v : e.getValue()) headers.add(e.getKey(), v);
                InputStream in = network.getServerStream();
                body = in == null ? new byte[0] : IOUtils.toByteArray(in);
                exception = null;
                break;
            } catch (Exception e) {
                exception = map(e);
            }
        }
        T result = null;
        if (exception == null) {
            try {
                result = request.parseResponse(headers, body);
            } catch (Exception e) {
                exception = e;
            }
        }
        return new Response<>(request, code, headers, result, exception);
    }

    private static Exception map(Exception e) {
        String msg = e.getMessage();
        if (e instanceof UnknownHostException) return new UnKnownHostError(msg);
        if (e instanceof SocketTimeoutException) return new TimeoutError(msg);
        if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) return new URLError(msg);
        if (e instanceof IOException) return new NetworkError(msg);
        return e;
    }
}
