// Stand-in for the mPaaS MPTinyHelper (HOST): mini-program settings and IDE-code launch.
package com.mpaas.nebula.adapter.api;

import android.net.Uri;
import android.os.Bundle;

public class MPTinyHelper {
    private static final MPTinyHelper INSTANCE = new MPTinyHelper();
    private volatile String tinyAppVHost;
    private volatile Class<? extends MPTinyBaseIntermediateLoadingView> loadingViewClass;

    public static MPTinyHelper getInstance() {
        return INSTANCE;
    }

    public void setTinyAppVHost(String host) {
        tinyAppVHost = host;
    }

    public String getTinyAppVHost() {
        return tinyAppVHost;
    }

    public void setLoadingViewClass(Class<? extends MPTinyBaseIntermediateLoadingView> cls) {
        loadingViewClass = cls;
    }

    public Class<? extends MPTinyBaseIntermediateLoadingView> getLoadingViewClass() {
        return loadingViewClass;
    }

    /** Starts the app named by the code's appId parameter. */
    public void launchIdeQRCode(Uri uri, Bundle params) {
        String appId = uri.getQueryParameter("appId");
        if (appId != null) MPNebula.startApp(appId, params);
    }
}
