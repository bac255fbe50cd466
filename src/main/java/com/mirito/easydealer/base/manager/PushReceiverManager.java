/*
 * Turns a push payload into navigation. doConfigPush parses the JSON text, reads its "extra"
 * string into an ExtraObject and passes it to doOpenNewPush. doOpenNewPush calls
 * MenuManager.startPushPage with the new-task flag only when MainActivity is the base activity of
 * a running task. Otherwise, or on any parse failure, no page is opened and only a log entry may
 * remain.
 */
package com.mirito.easydealer.base.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirito.core.basic.util.JsonUtils;
import com.mirito.easydealer.base.bean.vo.ExtraObject;

import java.util.List;

import org.json.JSONObject;

public class PushReceiverManager {

    private final static String TAG = "PushReceiverManager";

    public static void doConfigPush(Context context, String JsonText) {
        try {
            Log.e("@@@---", JsonText);
            JSONObject jsonObject = new JSONObject(JsonText);
            // getString throws JSONException when the key is missing, so a payload without "extra"
            // ends in the catch below.
            String extras = jsonObject.getString("extra");
            ExtraObject extraObject = JsonUtils.object(extras, ExtraObject.class);
            doOpenNewPush(context, extraObject);
        } catch (Exception e) {
            Log.e(TAG, "doConfigPush failed", e);
        }
    }

    /**
     * 判断MainActivity是否存在于运行中的任务栈
     */
    public static boolean isExistMainActivity() {
        boolean isExist = false;
        try {
            Intent intent = new Intent();
            intent.setClassName(AppManager.getInstance().getContext(), "com.mirito.easydealer.ui.activity.MainActivity");
            ComponentName cmpName = intent.resolveActivity(AppManager.getInstance().getContext().getPackageManager());
            if (cmpName != null) {
                ActivityManager am = (ActivityManager) AppManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Only the first 15 tasks returned are checked. If MainActivity does not resolve
                // in this package, or any exception occurs during the lookup, the result stays
                // false.
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(15);
                for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                        if (info.baseActivity.equals(cmpName)) {
                            isExist = true;
                            break;
                        }
                    }
            }
        } catch (Exception e) {}
        return isExist;
    }

    @SuppressWarnings("unused")
    private static void doOpenNotification(Context context, ExtraObject object) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context, "com.mirito.easydealer.ui.activity.SplashActivity");
        intent.putExtra("push", object);
        context.startActivity(intent);
    }

    private static void doOpenNewPush(Context context, ExtraObject object) {
        try {
            if (context != null)
                if (isExistMainActivity()) {
                    // Passing true makes startPushPage add FLAG_ACTIVITY_NEW_TASK and skip the
                    // Activity cast, so a non-Activity Context works here.
                    MenuManager.getInstance().startPushPage(context, object, true);
                }
        } catch (Exception e) {
            Log.e(TAG, "doOpenNewPush failed", e);
        }
    }


}
