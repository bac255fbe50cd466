// Stand-in for the mPaaS Nebula H5AppCenterPresetProvider (HOST): the preset app-center provider type.
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}
