// Stand-in for the mPaaS QuinoxlessFramework (HOST): keeps the application, runs the callback at init().
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class QuinoxlessFramework {
    private static IInitCallback callback;

    public static void setup(Application application, IInitCallback initCallback) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().attach(application);
        callback = initCallback;
    }

    public static void init() {
        IInitCallback cb = callback;
        callback = null;
        if (cb != null) cb.onPostInit();
    }
}
