// Stand-in for the mPaaS Ariver RVProxy (HOST): service lookup; the config service answers the defaults.
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.common.service.RVConfigService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(RVConfigService.class, (RVConfigService) (key, defaultValue) -> defaultValue);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
