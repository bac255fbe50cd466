/*
 * A second do-nothing singleton of type () -> Unit; invoking it has no effect.
 */
package com.teldalia.easydealer.base.core

object MainNoOpCallbackB : () -> Unit {
    override fun invoke() {
    }
}
