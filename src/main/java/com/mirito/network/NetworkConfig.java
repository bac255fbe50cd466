/*
 * Collects the library's settings and hooks through the nested Builder. build() wraps that builder
 * itself, and every getter reads the builder's field at call time. NetworkManager stores the
 * resulting config, and RequestManager and OkHttpNetworkExecutor fetch it from there each time
 * they use it. Besides the settings, each instance owns a list of token futures and a flag, which
 * start empty and false. Both are handed out by reference so callers can coordinate a token
 * refresh.
 */
package com.mirito.network;

import android.text.TextUtils;

import com.google.common.util.concurrent.SettableFuture;
import com.mirito.network.model.SystemBasicModel;
import com.mirito.network.model.TokenConfig;
import com.yanzhenjie.nohttp.InitializationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Settings and hooks of the network library, built once and handed to NetworkManager. It also
 * holds the token refresh state shared by the interceptors.
 */
public class NetworkConfig {
    /**
     * The builder is kept, not copied, so a setter called on it after build() still changes what
     * this config's getters return.
     */
    private final Builder b;
    /**
     * Returned by reference from getQueuedToken. ArrayList is unsynchronized, so code that touches
     * it from several threads has to lock around it itself.
     */
    private final List<SettableFuture<String>> queuedToken = new ArrayList<>();
    /**
     * Starts false and is handed out by reference. Callers can use compareAndSet on it so that
     * only one of them begins a refresh while the others queue.
     */
    private final AtomicBoolean isRefreshing = new AtomicBoolean(false);

    private NetworkConfig(Builder b) {
        this.b = b;
    }

    /**
     * True when the stored token has expired or is near expiry (less than 10% of expireIn left),
     * the same rule the interceptors refresh by.
     */
    public boolean isRefreshingToken() {
        // With no token provider, no config from it, or an empty token, the method reports false,
        // so an absent token never counts as needing a refresh.
        TokenConfig config = b.tokenConfig == null ? null : b.tokenConfig.getConfig();
        if (config == null || TextUtils.isEmpty(config.getToken())) return false;
        long now = System.currentTimeMillis();
        // True when the expiry instant is already past; otherwise true when the whole seconds left
        // fall below a tenth of expireIn. With expireIn 7200 the threshold is 720 s: 600 s left
        // gives 720 > 600, true, and 3600 s left gives false. Math.abs only differs from the plain
        // difference once expired, and the first test has already returned true then.
        return config.getExpirationTime() < now || config.getExpireIn() * 0.1 > Math.abs(now - config.getExpirationTime()) / 1000;
    }

    public List<SettableFuture<String>> getQueuedToken() {
        return queuedToken;
    }

    public AtomicBoolean getIsRefreshing() {
        return isRefreshing;
    }

    public boolean isDebug() {
        return b.debug;
    }

    public IProduction getIProduction() {
        return b.production;
    }

    public IProxy getProxy() {
        return b.proxy;
    }

    public IUaConfig getIUaConfig() {
        return b.uaConfig;
    }

    public ITokenConfig getITokenConfig() {
        return b.tokenConfig;
    }

    public IRefreshToken getIRefreshToken() {
        return b.refreshToken;
    }

    public ITokenExpired getITokenExpired() {
        return b.tokenExpired;
    }

    public IFromJson getFromJson() {
        return b.fromJson;
    }

    public IDevelopMode getIDevelopMode() {
        return b.developMode;
    }

    public INetDialog getDialog() {
        return b.dialog;
    }

    public IPrintLog getPrintLog() {
        return b.printLog;
    }

    public InitializationConfig getNoHttpConfig() {
        return b.noHttpConfig;
    }

    public IHeader getHeader() {
        return b.header;
    }

    public IToastFailed getToastFailed() {
        return b.toastFailed;
    }

    public IElkUpload getIElkUpload() {
        return b.elkUpload;
    }

    public SystemBasicModel getSystemBasicModel() {
        return b.systemBasicModel;
    }

    public IGatewayAddress getGatewayAddress() {
        return b.gatewayAddress;
    }

    public IDisasterUrl getDisasterUrl() {
        return b.disasterUrl;
    }

    public List<String> getHostList() {
        return b.hostList;
    }

    public INetworkLinstener getNetworkLinstener() {
        return b.networkLinstener;
    }

    public IInterceptor getInterceptor() {
        return b.interceptor;
    }

    public static class Builder {
        private boolean debug;
        private IProduction production;
        private IProxy proxy;
        private IUaConfig uaConfig;
        private ITokenConfig tokenConfig;
        private IRefreshToken refreshToken;
        private ITokenExpired tokenExpired;
        private IFromJson fromJson;
        private IDevelopMode developMode;
        private INetDialog dialog;
        private IPrintLog printLog;
        private InitializationConfig noHttpConfig;
        private IHeader header;
        private IToastFailed toastFailed;
        private IElkUpload elkUpload;
        private SystemBasicModel systemBasicModel;
        private IGatewayAddress gatewayAddress;
        private IDisasterUrl disasterUrl;
        /**
         * Starts as an empty list, so getHostList returns non-null unless hostList(null) is
         * called.
         */
        private List<String> hostList = new ArrayList<>();
        private INetworkLinstener networkLinstener;
        private IInterceptor interceptor;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder production(IProduction production) {
            this.production = production;
            return this;
        }

        public Builder proxy(IProxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder uaConfig(IUaConfig uaConfig) {
            this.uaConfig = uaConfig;
            return this;
        }

        public Builder tokenConfig(ITokenConfig tokenConfig) {
            this.tokenConfig = tokenConfig;
            return this;
        }

        public Builder refreshToken(IRefreshToken refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder tokenExpired(ITokenExpired tokenExpired) {
            this.tokenExpired = tokenExpired;
            return this;
        }

        public Builder fromJson(IFromJson fromJson) {
            this.fromJson = fromJson;
            return this;
        }

        public Builder developMode(IDevelopMode developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder dialog(INetDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder printLog(IPrintLog printLog) {
            this.printLog = printLog;
            return this;
        }

        public Builder noHttpConfig(InitializationConfig noHttpConfig) {
            this.noHttpConfig = noHttpConfig;
            return this;
        }

        public Builder header(IHeader header) {
            this.header = header;
            return this;
        }

        public Builder toastFailed(IToastFailed toastFailed) {
            this.toastFailed = toastFailed;
            return this;
        }

        /**
         * The uploader and the SystemBasicModel are set together. There is no separate setter for
         * the model, so getSystemBasicModel stays null unless this is called.
         */
        public Builder elkUpload(IElkUpload elkUpload, SystemBasicModel model) {
            this.elkUpload = elkUpload;
            this.systemBasicModel = model;
            return this;
        }

        public Builder gatewayAddress(IGatewayAddress gatewayAddress) {
            this.gatewayAddress = gatewayAddress;
            return this;
        }

        public Builder disasterUrl(IDisasterUrl disasterUrl) {
            this.disasterUrl = disasterUrl;
            return this;
        }

        /**
         * Stores the caller's list object itself, so later changes the caller makes to that list
         * show through getHostList.
         */
        public Builder hostList(List<String> hostList) {
            this.hostList = hostList;
            return this;
        }

        public Builder networkLinstener(INetworkLinstener networkLinstener) {
            this.networkLinstener = networkLinstener;
            return this;
        }

        public Builder interceptor(IInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * Each call returns a new config with its own empty token queue and false flag. It shares
         * the same builder, so two configs built from one builder report identical settings.
         */
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
