/*
 * Zero-argument function object with an empty invoke, private to this file.
 */
package com.teldalia.easydealer.base.core

/**
 * 空实现的回调
 */
private object VmObserverLoadingNoop : () -> Unit {
    override fun invoke() {}
}
