/*
 * Callback contract receiving pass-through push text messages forwarded by MessageReceiver.
 */
package com.teldalia.ypns

import android.content.Context
import com.tencent.android.tpush.XGPushTextMessage

interface IMsgReceiver{
  fun onMessageArrived(cx: Context?,mesage : XGPushTextMessage?)
}
