// Stand-in for the JPush client SDK (cn.jpush.android.api), a host SDK: keeps the alias and tags in memory and
// broadcasts each operation's result (JPushMessageReceiver.ACTION_RESULT) to the app. As the SDK does, it refuses
// an alias or tag that is not made of letters, digits and _!@#$&*+=.|￥ (6003 alias, 6005 tag) or is longer than
// 40 bytes (6004 alias, 6006 tag).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    static String alias;
    static final Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        int error = tagsError(newTags);
        if (error == 0) {
            tags.clear();
            if (newTags != null) tags.addAll(newTags);
        }
        result(context, "tags", sequence, error, null, newTags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        int error = tagsError(oldTags);
        if (error == 0 && oldTags != null) tags.removeAll(oldTags);
        result(context, "tags", sequence, error, null, oldTags);
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        int error = newAlias == null || !valid(newAlias) ? 6003 : newAlias.getBytes(StandardCharsets.UTF_8).length > 40 ? 6004 : 0;
        if (error == 0) alias = newAlias;
        result(context, "alias", sequence, error, newAlias, null);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        result(context, "alias", sequence, 0, null, null);
    }

    private static boolean valid(String s) {
        return s.matches("[\\p{L}\\p{N}_!@#$&*+=.|￥]+");
    }

    private static int tagsError(Set<String> set) {
        if (set != null) for (String t : set) {
            if (t == null || !valid(t)) return 6005;
            if (t.getBytes(StandardCharsets.UTF_8).length > 40) return 6006;
        }
        return 0;
    }

    private static void result(Context context, String operation, int sequence, int errorCode, String alias, Set<String> tags) {
        if (context == null) return;
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RESULT).setPackage(context.getPackageName())
                .putExtra("operation", operation).putExtra("sequence", sequence).putExtra("errorCode", errorCode)
                .putExtra("alias", alias).putStringArrayListExtra("tags", tags == null ? null : new ArrayList<>(tags)));
    }
}
