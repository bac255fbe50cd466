// Stand-in for the mPaaS MPTinyBaseIntermediateLoadingView (HOST): the view shown while a mini-program loads.
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class MPTinyBaseIntermediateLoadingView extends FrameLayout {
    public MPTinyBaseIntermediateLoadingView(Context context) {
        super(context);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView(AppInfo appInfo);

    public abstract void update(AppInfo appInfo);

    public abstract void onError();

    public static class AppInfo {
        public String appId;
    }
}
