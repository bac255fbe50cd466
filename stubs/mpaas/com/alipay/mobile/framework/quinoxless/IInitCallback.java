// Stand-in for the mPaaS quinoxless init callback (HOST).
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
