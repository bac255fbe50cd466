/*
 * A lazily created singleton. The account and tag wrappers pass each operation to XGPushManager
 * with a callback that only logs success or failure, so callers get no result back.
 */
package com.teldalia.ypns

import android.content.Context
import android.util.Log
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushManager
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import com.teldalia.ypns.message.MReceiverDefImpl
import com.teldalia.ypns.notification.NReceiverDefImpl

/**
 * The push core: MessageReceiver hands text messages and notification events to the receivers here,
 * which run the registered processors; account and tag calls go to the push SDK.
 */
class YPNS private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lets only one thread create the instance, so concurrent first calls get the
         * same object.
         */
        val instance: YPNS by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YPNS() }
    }

    /**
     * The default receivers are set at creation and may later be replaced or set to null.
     */
    var mMsgReceiver: IMsgReceiver? = MReceiverDefImpl()
    var mNotificationReceiver: INotificationReceiver? = NReceiverDefImpl()
    /**
     * Public mutable lists; processors are registered by adding to them directly.
     */
    val mMArrivedProcessors = ArrayList<IMNProcessor<XGPushTextMessage>>()
    val mNArrivedProcessors = ArrayList<IMNProcessor<XGPushShowedResult>>()
    val mNClickProcessors = ArrayList<IMNProcessor<XGPushClickedResult>>()

    fun upsertAccounts(cx: Context, accounts: List<XGPushManager.AccountInfo>) =
        XGPushManager.upsertAccounts(cx, accounts, LogCallback("upsertAccounts"))

    fun delAccounts(cx: Context, accountTypes: Set<Int>) = XGPushManager.delAccounts(cx, accountTypes, LogCallback("delAccounts"))

    fun clearAndAppendTags(cx: Context, operateName: String, tags: Set<String>) =
        XGPushManager.clearAndAppendTags(cx, operateName, tags, LogCallback("clearAndAppendTags"))

    fun delTags(cx: Context, operateName: String, tags: Set<String>) = XGPushManager.delTags(cx, operateName, tags, LogCallback("delTags"))

    /**
     * Reports the outcome only to the log under the YPNS tag with the operation name; neither
     * success nor failure reaches the caller.
     */
    private class LogCallback(val op: String) : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) { Log.d("YPNS", "$op ok") }
        override fun onFail(data: Any?, errCode: Int, msg: String?) { Log.e("YPNS", "$op failed $errCode $msg") }
    }
}
