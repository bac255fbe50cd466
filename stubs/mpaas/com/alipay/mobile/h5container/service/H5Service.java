// Stand-in for the mPaaS Nebula H5Service (HOST): the sessions and pages of started apps.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;

import java.util.Stack;

public interface H5Service {
    H5Session getTopSession();

    Stack<H5Session> getSessions();

    H5Page getTopH5Page();

    H5Page createPage(Activity activity, H5Bundle bundle);

    void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);
}
