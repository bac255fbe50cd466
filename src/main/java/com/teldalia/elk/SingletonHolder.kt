/*
 * Lazily creates one instance with double-checked locking. Only the first call's argument builds
 * it, and later arguments are ignored.
 */
package com.teldalia.elk

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Drops the creator once it has been used, so the lambda and anything it captured
                // can be released.
                creator = null
                created
            }
        }
    }
}
