/*
 * Lazily builds one shared instance with double-checked locking: the volatile field gives a
 * lock-free fast path, and under the lock the creator runs once, its result is stored, and the
 * creator is released.
 */
package com.aries.mobi.aani

open class SingletonHolder<out T: Any>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!()
                instance = created
                creator = null
                created
            }
        }
    }
}
