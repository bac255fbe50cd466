package com.teldalia.analytics;

/** Stand-in for the analytics SDK's page event (page id and name). */
public class PageBaseArg<T> {
    private final String pageId;
    private final String pageName;

    public PageBaseArg(String pageId, String pageName) {
        this.pageId = pageId;
        this.pageName = pageName;
    }
}
