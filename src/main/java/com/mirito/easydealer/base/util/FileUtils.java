package com.mirito.easydealer.base.util;

import java.util.Locale;

/**
 * File helpers of the mini-program APIs.
 */
public class FileUtils {

    /** A byte count as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String getFileSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
