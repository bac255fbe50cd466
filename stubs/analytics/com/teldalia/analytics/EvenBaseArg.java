package com.teldalia.analytics;

import java.util.Map;

/** Stand-in for the analytics SDK's custom event. */
public class EvenBaseArg {
    private final String eventId;
    private String eventName;
    private String pageID;
    private Map<String, Object> customArg;

    public EvenBaseArg(String eventId) {
        this.eventId = eventId;
    }

    public EvenBaseArg(String eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setCustomArg(Map<String, Object> customArg) {
        this.customArg = customArg;
    }
}
