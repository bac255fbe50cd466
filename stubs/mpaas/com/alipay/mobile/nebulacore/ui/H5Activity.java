// Stand-in for the mPaaS Nebula page activity (HOST): shows a session's top page under the custom title view.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;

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
        root.addView(page.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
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
