/*
 * A file-private (Throwable) -> Unit object whose invoke ignores its argument.
 */
package com.teldalia.easydealer.base.core

private object LaunchVmRequestErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        
    }
}
