// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Interceptor;

public class InitializationConfig {
    private final Builder b;

    private InitializationConfig(Builder b) {
        this.b = b;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return b.context;
    }

    public int getConnectTimeout() {
        return b.connectTimeout;
    }

    public int getReadTimeout() {
        return b.readTimeout;
    }

    public NetworkExecutor getNetworkExecutor() {
        return b.executor;
    }

    public Interceptor getInterceptor() {
        return b.interceptor;
    }

    public int getRetry() {
        return b.retry;
    }

    public static class Builder {
        private final Context context;
        private int connectTimeout = 10000, readTimeout = 10000, retry;
        private NetworkExecutor executor;
        private Interceptor interceptor;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder connectionTimeout(int ms) {
            connectTimeout = ms;
            return this;
        }

        public Builder readTimeout(int ms) {
            readTimeout = ms;
            return this;
        }

        /**
         * The store is dropped, so no response cache is kept; NoHttp's builder keeps it for cached
         * requests.
         */
        public Builder cacheStore(DBCacheStore store) {
            return this;
        }

        /**
         * Likewise dropped, so no cookies are stored or sent; NoHttp's builder keeps this cookie
         * store.
         */
        public Builder cookieStore(DBCookieStore store) {
            return this;
        }

        public Builder networkExecutor(NetworkExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder interceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
