/*
 * A stateless singleton function with no parameters whose invoke does nothing, matching the
 * onComplete parameter type of the observers.
 */
package com.teldalia.easydealer.base.core

object MainNoOpCallbackA : () -> Unit {
    override fun invoke() {
    }
}
