/*
 * Singleton that stores the active NetworkConfig and applies it in InitializationConfig. It
 * forwards disaster urls to NetworkAuthenticationManager, initializes NoHttp, and sets up
 * YHostReplaceApi for the release or test environment. Until that call, getInitializeConfig
 * returns a default config with no hooks.
 */
package com.mirito.network.manager;

import android.content.Context;

import com.mirito.base.component.hostreplace.YHostReplaceApi;
import com.mirito.network.NetworkConfig;
import com.mirito.networkauthentication.NetworkAuthenticationManager;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * Entry of the network library: holds the NetworkConfig and starts NoHttp, the signing store and
 * the server time sync with it.
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    /**
     * The default has every hook null, so a read of getFromJson before initialization yields null.
     */
    private NetworkConfig config = new NetworkConfig.Builder().build();

    public static NetworkManager getInstance() {
        return instance;
    }

    public void InitializationConfig(NetworkConfig config) {
        this.config = config;
        if (config.getDisasterUrl() != null && config.getDisasterUrl().getDisasterUrl() != null) {
            NetworkAuthenticationManager.setBaseUrl(config.getDisasterUrl().getDisasterUrl());
        }
        // Without a NoHttp config, NoHttp, host replacement and the environment are left
        // untouched; only the config and the disaster urls are applied.
        if (config.getNoHttpConfig() != null) {
            NoHttp.initialize(config.getNoHttpConfig());
            Context context = config.getNoHttpConfig().getContext();
            YHostReplaceApi.init(context);
            // The environment is set only when a production hook exists.
            if (config.getIProduction() != null) {
                YHostReplaceApi.setEnvironment(config.getIProduction().isProduction() ? YHostReplaceApi.Environment.release : YHostReplaceApi.Environment.test);
            }
        }
    }

    public NetworkConfig getInitializeConfig() {
        return config;
    }
}
