/*
 * Base for click processors that accept every click, whatever its action type.
 */
package com.teldalia.ypns.notification

import com.tencent.android.tpush.XGPushClickedResult
import com.teldalia.ypns.IMNProcessor

abstract class NClickedDefault :IMNProcessor<XGPushClickedResult> {
    override fun enableProcess(data: XGPushClickedResult): Boolean {
        return true
    }
}
