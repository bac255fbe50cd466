package com.mirito.push.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.mirito.push.DefaultPush;

/**
 * JPush's results of tag and alias operations go to DefaultPush, which retries the failed ones.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        DefaultPush.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        DefaultPush.getInstance().onAliasOperatorResult(context, jPushMessage);
    }
}
