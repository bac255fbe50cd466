/*
 * Hands every broadcast it receives, unchanged, to the push manager singleton, which forwards it
 * to DefaultPush.
 */
package com.mirito.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirito.push.manager.YJPPushManager;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        YJPPushManager.getInstance().onReceive(context, intent);
    }
}
