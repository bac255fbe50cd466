package com.teldalia.lib.hotfix.util;

import android.app.Application;
import android.content.Context;

/**
 * The running application, set by the Tinker delegate when it starts.
 */
public class SampleApplicationContext {
    public static Application application;
    public static Context context;
}
