// Stand-in for the mPaaS MicroApplicationContext (HOST): the application and the services found by interface name.
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.h5container.service.H5ServiceImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private Application application;

    MicroApplicationContext() {
        services.put(H5Service.class.getName(), H5ServiceImpl.getInstance());
    }

    public void attach(Application app) {
        application = app;
    }

    public Context getApplicationContext() {
        return application;
    }

    public Object findServiceByInterface(String name) {
        return services.get(name);
    }
}
