package com.mirito.uabackup.lib;

/**
 * Switch of the UA backup addresses: online (production) or the test ones.
 */
public class UABackUpUtil {
    private static boolean online;

    public static void config(boolean isOnline) {
        online = isOnline;
    }

    public static boolean isOnline() {
        return online;
    }
}
