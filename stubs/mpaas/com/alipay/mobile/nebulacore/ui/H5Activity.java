// Stand-in for the mPaaS Nebula page activity (HOST): shows a session's top page under the custom title view, covered by the mini-program loading view while it loads.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;
import com.mpaas.nebula.adapter.api.MPTinyHelper;

public class H5Activity extends Activity {
    public static final String EXTRA_SESSION = "h5SessionId";
    private H5Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Session session = H5ServiceImpl.getInstance().findSession(getIntent().getIntExtra(EXTRA_SESSION, -1));
        page = session == null ? null : session.getTopPage();
        if (page == null) {
            finish();
            return;
        }
        page.attach(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider views = (H5ViewProvider) H5Utils.getProvider(H5ViewProvider.class.getName());
        H5TitleView title = views == null ? null : views.createTitleView(this);
        if (title != null) {
            title.setTitle(page.getParams().getString("title", ""));
            title.showBackButton(true);
            View bar = title.getContentView();
            if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout body = new FrameLayout(this);
        body.addView(page.getContentView());
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        showLoading(body);
    }

    /** The mini-program loading view set in MPTinyHelper covers the page until its package is there: it stays with onError when the app has no installed version. */
    private void showLoading(FrameLayout body) {
        Class<? extends MPTinyBaseIntermediateLoadingView> cls = MPTinyHelper.getInstance().getLoadingViewClass();
        if (cls == null) return;
        try {
            MPTinyBaseIntermediateLoadingView loading = cls.getConstructor(Context.class).newInstance(this);
            MPTinyBaseIntermediateLoadingView.AppInfo info = new MPTinyBaseIntermediateLoadingView.AppInfo();
            info.appId = page.getParams().getString("appId", "");
            body.addView(loading);
            loading.initView(info);
            H5AppProvider apps = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            if (apps == null || apps.getVersion(info.appId) == null) loading.onError();
            else new Handler(Looper.getMainLooper()).post(() -> body.removeView(loading));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && keyCode == KeyEvent.KEYCODE_BACK) {
            MPH5OnKeyDownProvider keys = (MPH5OnKeyDownProvider) H5Utils.getProvider(MPH5OnKeyDownProvider.class.getName());
            if (keys != null && keys.needIntercept(page, keyCode, event)) return keys.onKeyDown(page, keyCode, event);
            page.exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (page != null && isFinishing()) page.exitPage();
        super.onDestroy();
    }
}
