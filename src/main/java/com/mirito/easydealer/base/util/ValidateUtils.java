package com.mirito.easydealer.base.util;

public class ValidateUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean mobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
