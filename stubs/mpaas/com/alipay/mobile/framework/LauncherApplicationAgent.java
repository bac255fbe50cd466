// Stand-in for the mPaaS LauncherApplicationAgent (HOST): one MicroApplicationContext per process.
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private static final List<Observer> WAIT_INIT_OBSERVERS = new CopyOnWriteArrayList<>();
    private final MicroApplicationContext context = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }

    public static void addWaitInitObserver(Observer observer) {
        WAIT_INIT_OBSERVERS.add(observer);
    }
}
