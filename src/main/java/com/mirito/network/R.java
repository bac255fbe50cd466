package com.mirito.network;

/**
 * 自动生成
 */

public final class R {
    private R() {
    } // don't instantiation

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f110026;
    }
}
