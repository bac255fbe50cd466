/*
 * Callback contract for notification events; MessageReceiver forwards shown and clicked results to
 * these two methods.
 */
package com.teldalia.ypns

import android.content.Context
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushShowedResult

interface INotificationReceiver{
  fun onNotificationArrived(cx: Context?,showedResult : XGPushShowedResult?)
  fun onNotificationClicked(cx: Context?,clickedResult: XGPushClickedResult?)
}
