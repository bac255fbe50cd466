/*
 * A file-private () -> Unit object whose invoke does nothing.
 */
package com.teldalia.easydealer.base.core

/**
 * 空实现的回调
 */
private object VmObserverDefaultNoopA : () -> Unit {
    override fun invoke() {}
}
