// Stand-in for the mPaaS Nebula H5Utils (HOST): the provider registry, keyed by interface name.
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();

    static {
        PROVIDERS.put(H5AppProvider.class.getName(), (H5AppProvider) MPNebula::getAppVersion);
    }

    public static Object getProvider(String name) {
        return PROVIDERS.get(name);
    }

    public static void setProvider(String name, Object provider) {
        if (provider == null) PROVIDERS.remove(name);
        else PROVIDERS.put(name, provider);
    }
}
