/*
 * Lazily builds one shared instance from a creator that needs an argument, using the same
 * double-checked locking as SingletonHolder.
 */
package com.aries.mobi.aani

/**
 * 单例包装类
 */
open class SingletonHolderWithParam<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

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
                // Only the first successful call's argument is used: getInstance(a) then
                // getInstance(b) returns the instance built from a.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
