// Stand-in for the mPaaS MAS MPLogger (HOST): keeps the user id that logs are tagged with.
package com.mpaas.mas.adapter.api;

public class MPLogger {
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
