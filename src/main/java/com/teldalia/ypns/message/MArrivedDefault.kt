/*
 * Base for pass-through message processors that accept every message; subclasses supply the
 * handling.
 */
package com.teldalia.ypns.message

import com.tencent.android.tpush.XGPushTextMessage
import com.teldalia.ypns.IMNProcessor

/**
 * 透传消息到达的默认处理，接受所有消息
 */
abstract class MArrivedDefault : IMNProcessor<XGPushTextMessage> {

    override fun enableProcess(data: XGPushTextMessage)= true
}
