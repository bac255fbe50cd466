// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Interceptor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestHandler;
import com.yanzhenjie.nohttp.rest.Response;

public class NoHttp {
    private static InitializationConfig config;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    public static InitializationConfig getInitializeConfig() {
        if (config == null) throw new IllegalStateException("NoHttp.initialize(...) was not called");
        return config;
    }

    public static Context getContext() {
        return getInitializeConfig().getContext();
    }

    /** Runs the request on the calling thread, through the configured interceptor when there is one. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        RequestHandler handler = new RequestHandler(getInitializeConfig().getNetworkExecutor(), config.getRetry());
        Interceptor interceptor = config.getInterceptor();
        return interceptor == null ? handler.handle(request) : interceptor.intercept(handler, request);
    }
}
