/*
 * Holds a Throwable handler whose invoke body is empty and discards errors.
 */
package com.teldalia.easydealer.base.core

/**
 * 协程异常
 */
private object LaunchErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {

    }
}
