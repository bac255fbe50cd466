/*
 * Dispatches notification callbacks: shown results go to YPNS.instance.mNArrivedProcessors and
 * click results go to mNClickProcessors, each processor checked with enableProcess before exe, in
 * list order.
 */
package com.teldalia.ypns.notification

import android.content.Context
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushShowedResult
import com.teldalia.ypns.INotificationReceiver
import com.teldalia.ypns.YPNS

class NReceiverDefImpl : INotificationReceiver {
    /**
     * 展示PUSH
     */
    override fun onNotificationArrived(cx: Context?, showedResult: XGPushShowedResult?) {
        YPNS.instance.mNArrivedProcessors.forEach {
            // A null result is skipped by every processor, and each accepting processor runs, so
            // one result can reach several processors.
            if (showedResult != null  && it.enableProcess(showedResult)) {
                it.exe(cx, showedResult)
            }
        }
    }

    /**
     * 处理PUSH 消息被点击回调
     */
    override fun onNotificationClicked(cx: Context?, clickedResult: XGPushClickedResult?) {
        YPNS.instance.mNClickProcessors.forEach {
            // A click accepted by both a default processor and a type-specific one runs both.
            if (clickedResult != null  && it.enableProcess(clickedResult)) {
                it.exe(cx, clickedResult)
            }
        }
    }
}
