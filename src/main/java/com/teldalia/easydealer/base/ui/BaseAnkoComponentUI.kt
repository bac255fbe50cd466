/*
 * Base for Anko UI components that build a view for an owner of type T and hold a view model of
 * type VM. The init block creates VM by reflection from the first type argument, so the view model
 * exists as soon as the component does. createView stores the Anko owner and the view returned by
 * the abstract createYjpView. owner and contentView are lateinit and throw if read before
 * createView runs.
 */
package com.teldalia.easydealer.base.ui

import android.content.Context
import android.view.View
import com.teldalia.easydealer.base.BaseViewModel
import java.lang.reflect.ParameterizedType
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

abstract class BaseAnkoComponentUI<VM: BaseViewModel<*>, T : Any> : AnkoComponent<T> {

    var mVM: VM

    val viewModel: VM
        get() {
            return mVM
        }

    lateinit var owner: T
    lateinit var contentView: View

    val mvm: VM get() = mVM
    @JvmName("getOwnerT") fun getOwner(): T = owner
    @Suppress("UNCHECKED_CAST") @JvmName("getOwnerAs") fun <X> getOwner(): X = owner as X
    @JvmName("getMVMT") fun getMVM(): VM = mVM
    @Suppress("UNCHECKED_CAST") @JvmName("getMVMAs") fun <X> getMVM(): X = mVM as X

    init {
        // Instantiate the view model from the first generic type argument
        @Suppress("UNCHECKED_CAST")
        mVM = let {
            var obj: Any? = null
            try {
                // Works like BaseActivity's lookup but uses index 0. It needs the concrete class
                // to extend BaseAnkoComponentUI<VM, T> directly, and VM to have a no-argument
                // constructor. A failure throws at obj!!.
                val type = (it.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                val cls = when (type) {
                    is Class<*> -> type
                    is ParameterizedType -> type.rawType as Class<*>
                    else -> null
                }
                obj = (cls as Class<*>).newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            obj!!
        } as VM
    }

    override fun createView(ui: AnkoContext<T>): View {
        owner = ui.owner
        contentView = createYjpView(ui)
        return contentView
    }

    fun toast(msg: String) {
        // When the owner is not a Context, the message is silently dropped.
        if (owner is Context) {
            toast(owner as Context, msg)
        }
    }

    abstract fun createYjpView(ui: AnkoContext<T>): View
    //业务服务器在此处理
    abstract fun initData()
}
