// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served): a transparent, full-screen status bar.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean fitsSystemWindows, darkFont, transparent;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) { fitsSystemWindows = fits; return this; }

    public ImmersionBar statusBarDarkFont(boolean dark) { darkFont = dark; return this; }

    public ImmersionBar transparentStatusBar() { transparent = true; return this; }

    public void init() {
        android.view.Window w = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        w.getDecorView().setSystemUiVisibility(flags);
        if (transparent) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) content.setFitsSystemWindows(fitsSystemWindows);
    }
}
