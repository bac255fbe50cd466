/*
 * Push SDK receiver that forwards text messages, notification shows and notification clicks to the
 * receivers stored on YPNS.instance. Each forward uses a safe call, so when no receiver is set the
 * event is dropped without error.
 */
package com.teldalia.ypns

import android.content.Context
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

class MessageReceiver : XGPushBaseReceiver() {
  override fun onTextMessage(cx: Context, msg: XGPushTextMessage) {
    YPNS.instance.mMsgReceiver?.onMessageArrived(cx,msg)
  }

  override fun onNotificationClickedResult(cx: Context, clickResult: XGPushClickedResult) {
    YPNS.instance.mNotificationReceiver?.onNotificationClicked(cx,clickResult)
  }

  override fun onNotificationShowedResult(cx: Context, showedResult: XGPushShowedResult) {
    YPNS.instance.mNotificationReceiver?.onNotificationArrived(cx,showedResult)
  }

  /**
   * This and the following overrides have empty bodies, so account, tag, attribute, unregister and
   * register results go unhandled.
   */
  override fun onDeleteAccountResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onSetTagResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onDeleteTagResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onSetAttributeResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onUnregisterResult(p0: Context?, p1: Int) {

  }

  override fun onSetAccountResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onDeleteAttributeResult(p0: Context?, p1: Int, p2: String?) {

  }

  override fun onRegisterResult(p0: Context?, p1: Int, p2: XGPushRegisterResult?) {

  }

}
