// Stand-in for the Tencent push (TPNS) client SDK: the app's receiver of pushes. The host broadcasts
// ACTION_PUSH_MESSAGE for a text message and ACTION_FEEDBACK (with EXTRA_FEEDBACK) for a notification
// shown or tapped; the extras carry the message fields.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    public static final String EXTRA_FEEDBACK = "feedback";
    public static final int FEEDBACK_SHOWED = 1, FEEDBACK_CLICKED = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), content = intent.getStringExtra("content"), custom = intent.getStringExtra("custom_content");
        long msgId = intent.getLongExtra("msgId", 0);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            if (intent.getIntExtra(EXTRA_FEEDBACK, 0) == FEEDBACK_CLICKED) {
                onNotificationClickedResult(context, new XGPushClickedResult(msgId, intent.getLongExtra("action_type", NotificationAction.activity.getType()),
                        title, content, custom, intent.getStringExtra("activity")));
            } else {
                onNotificationShowedResult(context, new XGPushShowedResult(msgId, title, content, custom));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);
    public abstract void onUnregisterResult(Context context, int errorCode);
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
    public abstract void onSetAccountResult(Context context, int errorCode, String account);
    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);
    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);
    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
