/*
 * Base for notification-shown processors that accept every shown result; subclasses supply the
 * handling.
 */
package com.teldalia.ypns.notification

import com.tencent.android.tpush.XGPushShowedResult
import com.teldalia.ypns.IMNProcessor

/**
 * 推送弹窗展示
 */
abstract class NArrivedDefault : IMNProcessor<XGPushShowedResult> {

    override fun enableProcess(data: XGPushShowedResult)= true
}
