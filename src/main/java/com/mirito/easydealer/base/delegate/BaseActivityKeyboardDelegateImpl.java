/*
 * Replaces the base status-bar setup for pages with text input, applying the top-bar styling plus
 * a keyboard mode that keeps the soft keyboard visible.
 */
package com.mirito.easydealer.base.delegate;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mirito.easydealer.base.R;

/**
 * 带有键盘的页面使用
 */
public class BaseActivityKeyboardDelegateImpl extends BaseActivityDelegateImpl {

    @Override
    public void onStatusBar(AppCompatActivity activity) {
        // super.onStatusBar is not called, so isTopBar and statusBarColor have no effect here and
        // the colour is always colorPrimary.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = activity;
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE).init();
    }
}
