/*
 * A single eagerly created instance holds the Application for the whole process.
 */
package com.mirito.core.basic.config;

import android.app.Application;

/**
 * Holds the application context for the base library.
 */
public class BasicAppConfig {
    private static final BasicAppConfig instance = new BasicAppConfig();
    private Application mContext;

    public static BasicAppConfig getInstance() {
        return instance;
    }

    /**
     * Stores the application and returns the same instance so calls can be chained.
     */
    public BasicAppConfig initialization(Application application) {
        mContext = application;
        return this;
    }

    /**
     * Returns null until initialization has run.
     */
    public Application getContext() {
        return mContext;
    }
}
