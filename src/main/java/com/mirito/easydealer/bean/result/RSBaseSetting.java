/*
 * Holds the upgrade settings returned by the server: a forced-upgrade switch, the highest version,
 * prompt texts, a download address, a list of API addresses and a check interval. Every value is
 * kept as given, with plain getters and setters and no parsing or checks.
 */
package com.mirito.easydealer.bean.result;

import java.io.Serializable;
import java.util.List;

public class RSBaseSetting implements Serializable {
    /**
     * 强制升级开关
     */
    private String mustUpgrade;
    /**
     * 最高版本号
     */
    private String maxVersion;

    /**
     * 展示提示
     */
    private String displayPrompt;

    /**
     * 升级地址
     */
    private String downloadUrl;

    /**
     * 更新说明
     */
    private String upgradePrompt;

    /**
     * 需要展示的不同Api域名
     */
    private List apiUrls;

    /**
     * 升级检测间隔
     */
    private String interval;

    public String getMustUpgrade() {
        return mustUpgrade;
    }

    public void setMustUpgrade(String mustUpgrade) {
        this.mustUpgrade = mustUpgrade;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpgradePrompt() {
        return upgradePrompt;
    }

    public void setUpgradePrompt(String upgradePrompt) {
        this.upgradePrompt = upgradePrompt;
    }

    public String getDisplayPrompt() {
        return displayPrompt;
    }

    public void setDisplayPrompt(String displayPrompt) {
        this.displayPrompt = displayPrompt;
    }

    /**
     * The list is raw, so the compiler checks nothing about its elements; readers must cast each
     * one to whatever type the data actually holds.
     */
    public List getApiUrls() {
        return apiUrls;
    }

    public void setApiUrls(List apiUrls) {
        this.apiUrls = apiUrls;
    }

    /**
     * The interval, like the upgrade switch, is a string, so any numeric or boolean use needs
     * parsing by the caller, and a null means the field was not set.
     */
    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
