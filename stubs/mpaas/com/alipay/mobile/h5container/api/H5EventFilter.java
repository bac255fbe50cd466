// Stand-in for the mPaaS Nebula H5EventFilter (HOST): the actions a plugin takes.
package com.alipay.mobile.h5container.api;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class H5EventFilter {
    private final Set<String> actions = new CopyOnWriteArraySet<>();

    public void addAction(String action) {
        if (action != null) actions.add(action);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
