package com.mirito.core.basic.model;

/**
 * Page id and name reported to the analytics agent when a page shows and hides.
 */
public class PageEventModel {
    private String pageId;
    private String pageName;

    public PageEventModel() {
    }

    public PageEventModel(String pageId, String pageName) {
        this.pageId = pageId;
        this.pageName = pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }
}
