/*
 * Stores and reads one string per preference file and key. Values are DES-encrypted with
 * Constants.SUFFIX appended, and reads decrypt only suffixed values, so plain values pass through
 * unchanged.
 */
package com.mirito.deviceid2.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    public static String get(Context context, String sp, String key) {
        // Null context or blank names give null without touching preferences.
        if (context == null || sp == null || sp.trim().length() == 0 || key == null || key.trim().length() == 0) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        // A missing key defaults to "" and is reported as null.
        String value = sharedPreferences.getString(key, "");
        if (value == null || value.length() == 0) {
            return null;
        }

        try {
            if (value.endsWith(Constants.SUFFIX)) {
                // A value that fails to decrypt yields null rather than the raw text.
                value = Crypto.decrypt(value.substring(0, value.length() - Constants.SUFFIX.length()));
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void set(Context context, String value, String sp, String key) {
        if (context == null || value == null || value.trim().length() == 0 || sp == null || sp.trim().length() == 0 || key == null || key.trim().length() == 0) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        try {
            // If encryption throws, value is still the plain text, and the catch stores it without
            // the suffix, which get then returns as is.
            value = Crypto.encrypt(value);
            value += Constants.SUFFIX;
            // apply() writes to disk asynchronously, but the new value is visible at once to get
            // in the same process.
            sharedPreferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }
}
