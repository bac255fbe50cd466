/*
 * Base for click processors that accept a click only when its action type, taken as an Int, equals
 * the intent action's type.
 */
package com.teldalia.ypns.notification

import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushClickedResult
import com.teldalia.ypns.IMNProcessor

abstract class NClickedIntent : IMNProcessor<XGPushClickedResult> {
    override fun enableProcess(data: XGPushClickedResult): Boolean {
        return data.actionType.toInt() == NotificationAction.intent.type
    }
}
