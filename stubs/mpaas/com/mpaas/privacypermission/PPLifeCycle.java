// Stand-in for the mPaaS privacy-permission PPLifeCycle (HOST sample code): activity callbacks that do nothing.
package com.mpaas.privacypermission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PPLifeCycle implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity a, Bundle b) {}
    public void onActivityStarted(Activity a) {}
    public void onActivityResumed(Activity a) {}
    public void onActivityPaused(Activity a) {}
    public void onActivityStopped(Activity a) {}
    public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    public void onActivityDestroyed(Activity a) {}
}
