/*
 * Response model for app update information: API urls, a download url, whether to show a prompt
 * and its text, and whether the upgrade is mandatory. version and maxVersion act as one value.
 * Each setter writes both fields, and each getter falls back to the other field when its own is
 * null or empty. The value therefore reads the same whichever name filled it.
 */
package com.mirito.easydealer.base.bean.result;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RSAppInfo implements Serializable {
    private List<String> apiUrls;
    private boolean displayPrompt;
    private String downloadUrl;
    private String version;
    private String maxVersion;
    private boolean mustUpgrade;
    private String upgradePrompt;

    public List<String> getApiUrls() {
        return apiUrls;
    }

    public void setApiUrls(List<String> apiUrls) {
        this.apiUrls = apiUrls;
    }

    public boolean isDisplayPrompt() {
        return displayPrompt;
    }

    public void setDisplayPrompt(boolean displayPrompt) {
        this.displayPrompt = displayPrompt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * If version is empty and maxVersion is "2.0", this returns "2.0"; if both are empty, it
     * returns maxVersion as it is.
     */
    public String getVersion() {
        return !TextUtils.isEmpty(version) ? version : maxVersion;
    }

    /**
     * Despite the parameter name, this writes the same string to both fields.
     */
    public void setVersion(String maxVersion) {
        this.maxVersion = maxVersion;
        this.version = maxVersion;
    }

    public String getMaxVersion() {
        return !TextUtils.isEmpty(maxVersion) ? maxVersion : version;
    }

    public void setMaxVersion(String version) {
        this.version = version;
        this.maxVersion = version;
    }

    public boolean isMustUpgrade() {
        return mustUpgrade;
    }

    public void setMustUpgrade(boolean mustUpgrade) {
        this.mustUpgrade = mustUpgrade;
    }

    public String getUpgradePrompt() {
        return upgradePrompt;
    }

    public void setUpgradePrompt(String upgradePrompt) {
        this.upgradePrompt = upgradePrompt;
    }

    @Override
    public String toString() {
        // Prints the version field under the label maxVersion, which matches maxVersion whenever a
        // setter was used.
        return "RSAppInfo{" +
                "apiUrls=" + apiUrls +
                ", displayPrompt=" + displayPrompt +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", maxVersion='" + version + '\'' +
                ", mustUpgrade=" + mustUpgrade +
                ", upgradePrompt='" + upgradePrompt + '\'' +
                '}';
    }
}
