/*
 * Receives pass-through messages and passes each one to every processor in
 * YPNS.instance.mMArrivedProcessors whose enableProcess accepts it.
 */
package com.teldalia.ypns.message

import android.content.Context
import com.tencent.android.tpush.XGPushTextMessage
import com.teldalia.ypns.IMsgReceiver
import com.teldalia.ypns.YPNS

class MReceiverDefImpl : IMsgReceiver {
    /**
     * 消息到达
     */
    override fun onMessageArrived(cx: Context?, mesage: XGPushTextMessage?) {
        YPNS.instance.mMArrivedProcessors.forEach {
            // A null message reaches no processor.
            if (mesage != null  && it.enableProcess(mesage)) {
                it.exe(cx, mesage)
            }
        }
    }
}
