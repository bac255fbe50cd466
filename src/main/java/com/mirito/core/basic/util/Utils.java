/*
 * Static helpers with no state. The empty checks treat null as empty, number parsing falls back to
 * 0, and the rest wrap Android calls that need a non-null context.
 */
package com.mirito.core.basic.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.Map;

/**
 * General helpers of the base library.
 */
public class Utils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static String noNull(String s) {
        return s == null ? "" : s;
    }

    /** The number in s, or 0 when s is not a whole number. */
    public static int strToInt(String s) {
        try {
            // Trimming happens inside the try, so a null s throws NullPointerException, which is
            // caught. For example, null, "", " 12 ", "1.5" and "99999999999" give 0, 0, 12, 0 and
            // 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double strToDouble(String s) {
        try {
            // Same rule as strToInt, so a result of 0 cannot tell a real zero from text that
            // failed to parse.
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether the app with this package name is installed. */
    public static boolean checkPackageName(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, since only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null, and the text replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Opens the SMS composer with the body, addressed to the numbers. */
    public static void sendSMS(Context context, String body, String[] mobiles) {
        // The numbers are joined with ';' into one smsto URI; for example {"1","2"} gives
        // smsto:1;2. A null array throws.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + String.join(";", mobiles)));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /** text with the first occurrence of part in the colour. */
    public static SpannableString getSpannableString(String text, String part, int color) {
        SpannableString s = new SpannableString(text);
        // Only the first match is coloured, and the end index is exclusive: in "abcab", part "ab"
        // spans 0 to 2. When part is absent the text stays plain.
        int start = text.indexOf(part);
        if (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
