/*
 * Sets the shared isForeground flag to true on onStart and false on onStop of whatever lifecycle
 * it observes.
 */
package com.teldalia.easydealer.base.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tracks whether the app process is in the foreground. */
class ProcessLifecycleObserver : DefaultLifecycleObserver {
    companion object {
        /**
         * This stays false until the first onStart.
         */
        @JvmStatic var isForeground = false
    }

    override fun onStart(owner: LifecycleOwner) {
        isForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        isForeground = false
    }
}
