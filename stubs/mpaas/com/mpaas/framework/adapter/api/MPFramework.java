// Stand-in for the mPaaS MPFramework facade (HOST).
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MPFramework {
    @SuppressWarnings("unchecked")
    public static <T> T getExternalService(String name) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }
}
