/*
 * Describes the newest release of an applet or page. Its version getter chooses between two fields
 * and normalises the format, while the other accessors pass values through unchanged.
 */
package com.mirito.easydealer.bean.result;

import android.text.TextUtils;

import java.io.Serializable;

public class RSMaxReleaseByDict implements Serializable {

    private String version;
    private String appletName;
    private String appletId;
    private String currentReleaseId;
    private String h5Id;

    public String getVersion() {
        String v = "";
        if (!TextUtils.isEmpty(version)) {
            v = version;
        } else {
            v = currentReleaseId;
        }
        if (TextUtils.isEmpty(v)) {
            v = "";
        } else {
            // 三段式版本号补齐为四段
            if (v.split("\\.").length == 3) {
                v = v + ".0";
            }
        }
        return v;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppletName() {
        return appletName;
    }

    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    public String getAppletId() {
        return appletId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public String getCurrentReleaseId() {
        return currentReleaseId;
    }

    public void setCurrentReleaseId(String currentReleaseId) {
        this.currentReleaseId = currentReleaseId;
    }
}
