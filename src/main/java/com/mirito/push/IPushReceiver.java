/*
 * Callback that DefaultPush forwards each intent to from its receiver method.
 */
package com.mirito.push;

import android.content.Context;
import android.content.Intent;

public interface IPushReceiver {

    public void onReceive(Context context, Intent intent);
}
