/*
 * Starts the app through the Tinker loader, which then runs the named application class as its
 * delegate.
 */
package com.mirito.dealer;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * @desc tinker支持的Application
 */
public class Application extends TinkerApplication {
    public Application() {
        super(15, "com.mirito.easydealer.app.App",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
