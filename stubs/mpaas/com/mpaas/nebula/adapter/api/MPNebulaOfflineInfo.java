// Stand-in for the mPaaS MPNebulaOfflineInfo (HOST): a preset offline package.
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {
    public final String offlinePackageName;
    public final String appId;
    public final String version;

    public MPNebulaOfflineInfo(String offlinePackageName, String appId, String version) {
        this.offlinePackageName = offlinePackageName;
        this.appId = appId;
        this.version = version;
    }
}
