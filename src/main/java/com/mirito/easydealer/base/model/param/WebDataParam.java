/*
 * Holds the settings for opening a web page as plain fields with getters and setters. It is
 * Serializable, so a filled instance can be passed wherever a Serializable value is expected. No
 * setter checks its input: callers fill the fields they need and the rest keep their defaults.
 */
package com.mirito.easydealer.base.model.param;

import com.mirito.easydealer.base.manager.BaseEnumManager;

import java.io.Serializable;

public class WebDataParam implements Serializable {
    /**
     * Starts as an empty string rather than null, so getWebUrl returns "" until a URL is set,
     * though setWebUrl(null) still stores null.
     */
    private String webUrl = "";
    private String title;
    private boolean isOpen;
    private boolean isHideTitle;
    private boolean isChangeOrientation;
    private BaseEnumManager.WebSourceUI webSourceUI;

    private boolean paste;

    private boolean showClose;//是否显示关闭按钮
    private int longSnapShot;

    /**
     * Only paste gets a non-default value here and begins true, while every other boolean begins
     * false, longSnapShot begins at 0, and title and webSourceUI begin null.
     */
    public WebDataParam() {
        this.paste = true;
    }

    public int getLongSnapShot() {
        return longSnapShot;
    }

    public void setLongSnapShot(int longSnapShot) {
        this.longSnapShot = longSnapShot;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public boolean isPaste() {
        return paste;
    }

    public void setPaste(boolean paste) {
        this.paste = paste;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isHideTitle() {
        return isHideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        isHideTitle = hideTitle;
    }

    public boolean isChangeOrientation() {
        return isChangeOrientation;
    }

    public void setChangeOrientation(boolean changeOrientation) {
        isChangeOrientation = changeOrientation;
    }

    public BaseEnumManager.WebSourceUI getWebSourceUI() {
        return webSourceUI;
    }

    public void setWebSourceUI(BaseEnumManager.WebSourceUI webSourceUI) {
        this.webSourceUI = webSourceUI;
    }

}
