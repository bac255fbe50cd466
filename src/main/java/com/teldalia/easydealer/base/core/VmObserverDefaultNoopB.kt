/*
 * Usable as any () -> Unit callback; calling it changes nothing.
 */
package com.teldalia.easydealer.base.core

/**
 * 空实现的回调
 */
private object VmObserverDefaultNoopB : () -> Unit {
    override fun invoke() {}
}
