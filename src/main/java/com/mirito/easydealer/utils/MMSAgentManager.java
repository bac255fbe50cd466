/*
 * Sends one analytics event through YJPAgent as a side effect of construction. The nested Builder
 * collects a page id, an event id, an optional event name and string business pairs. build()
 * passes the Builder to the constructor, which assembles an EvenBaseArg and reports it. The
 * resulting object keeps no state, so only the call to build() matters.
 */
package com.mirito.easydealer.utils;

import com.mirito.core.basic.util.Utils;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;
import java.util.Map;

public class MMSAgentManager {

    public MMSAgentManager(Builder builder) {
        EvenBaseArg base = null;
        // An event id is required: with no id, base stays null and nothing is sent, whatever else
        // was set. With an id but no name, the one-argument EvenBaseArg form is used.
        if (!Utils.isEmpty(builder.eventId) && !Utils.isEmpty(builder.eventName)) {
            base = new EvenBaseArg(builder.eventId, builder.eventName);
        } else if (!Utils.isEmpty(builder.eventId) && Utils.isEmpty(builder.eventName)) {
            base = new EvenBaseArg(builder.eventId);
        }
        // Custom args are attached only after at least one business pair was added, because the
        // map is created lazily.
        if (builder.business != null && builder.business.size() != 0 && base != null) {
            base.setCustomArg(builder.business);
        }
        //事件绑定的页面
        if (base != null) {
            // pageId is passed on as set, including null when pageId() was never called.
            base.setPageID(builder.pageId);
            YJPAgent.onEvent(base);
        }
    }

    public final static class Builder {

        private String pageId;
        private String eventId;
        private String eventName;
        private Map<String, Object> business;

        public Builder() {
        }

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        /**
         * The first call creates the map; putting a key again overwrites its earlier value.
         */
        public Builder business(String key, String value) {
            if (business == null) {
                business = new HashMap<>();
            }
            business.put(key, value);
            return this;
        }

        public MMSAgentManager build() {
            return new MMSAgentManager(this);
        }

    }

}
