// Stand-in for the Tencent push (TPNS) client SDK: a notification that was tapped, with its NotificationAction type.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long msgId, actionType;
    private final String title, content, customContent, activityName;
    public XGPushClickedResult(long msgId, long actionType, String title, String content, String customContent, String activityName) {
        this.msgId = msgId; this.actionType = actionType; this.title = title; this.content = content; this.customContent = customContent; this.activityName = activityName;
    }
    public long getMsgId() { return msgId; }
    public long getActionType() { return actionType; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
    public String getActivityName() { return activityName; }
}
