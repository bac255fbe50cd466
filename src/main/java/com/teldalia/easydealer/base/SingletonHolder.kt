/*
 * Builds one shared instance lazily from the first call's argument, using double-checked locking.
 */
package com.teldalia.easydealer.base

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            // Arguments passed on later calls are ignored, and the creator is released after its
            // first use.
            instance ?: creator!!.invoke(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
