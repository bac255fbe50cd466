/*
 * Response model for a hot-fix patch check: download url, patch version, prompt text, update
 * strategy and hot-update version. It has plain accessors and a toString that lists every field.
 */
package com.mirito.easydealer.base.bean.result;

import java.io.Serializable;

public class RSTinkerHotfix implements Serializable {
    //补丁包下载地址
    private String downloadUrl;
    //补丁包版本号
    private int patchVersion;
    //更新提示
    private String prompt;
    //更新策略
    private int strategy;
    //热更版本
    private int hotUpdateVersion;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * As an int, this is 0 until set, so 0 cannot be told apart from a value that was never
     * supplied; the same holds for strategy and hotUpdateVersion.
     */
    public int getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getHotUpdateVersion() {
        return hotUpdateVersion;
    }

    public void setHotUpdateVersion(int hotUpdateVersion) {
        this.hotUpdateVersion = hotUpdateVersion;
    }

    @Override
    public String toString() {
        return "RSTinkerPatch{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", patchVersion=" + patchVersion +
                ", prompt='" + prompt + '\'' +
                ", strategy=" + strategy +
                ", hotUpdateVersion=" + hotUpdateVersion +
                '}';
    }
}
