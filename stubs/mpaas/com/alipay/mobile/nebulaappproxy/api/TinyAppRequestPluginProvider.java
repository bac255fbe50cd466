// Stand-in for the mPaaS TinyAppRequestPluginProvider (HOST): told of each HTTP client a mini-program's request API makes.
package com.alipay.mobile.nebulaappproxy.api;

import android.net.http.AndroidHttpClient;

public interface TinyAppRequestPluginProvider {
    void onAndroidHttpClientCreate(AndroidHttpClient client);
}
