// Stand-in for the Tencent push (TPNS) client SDK: what a tapped notification does.
package com.tencent.android.tpush;

public enum NotificationAction {
    activity(1), url(2), intent(3);
    private final int type;
    NotificationAction(int type) { this.type = type; }
    public int getType() { return type; }
}
