package com.teldalia.easydealer.base

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * View model whose repository is created from its type argument, as BaseAnkoComponentUI creates its view model.
 */
abstract class BaseViewModel<R : BaseRepository> : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        var type = javaClass.genericSuperclass
        var cls: Class<*> = javaClass
        while (type !is ParameterizedType || (type.rawType as Class<*>) != BaseViewModel::class.java) {
            cls = cls.superclass
            type = cls.genericSuperclass
        }
        val arg = type.actualTypeArguments[0]
        ((if (arg is ParameterizedType) arg.rawType else arg) as Class<*>).newInstance() as R
    }
}
