// Stand-in for the mPaaS Nebula MPH5OnKeyDownProvider (HOST): key handling of a container page.
package com.alipay.mobile.nebula.provider;

import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Page;

public interface MPH5OnKeyDownProvider {
    boolean needIntercept(H5Page page, int keyCode, KeyEvent event);

    boolean onKeyDown(H5Page page, int keyCode, KeyEvent event);
}
