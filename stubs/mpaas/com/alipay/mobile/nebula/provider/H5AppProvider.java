// Stand-in for the mPaaS Nebula H5AppProvider (HOST): installed app versions.
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
    String getVersion(String appId);
}
