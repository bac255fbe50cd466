// Stand-in for Anko's internals (org.jetbrains.anko.internals.AnkoInternals).
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import java.io.Serializable
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    @JvmStatic
    fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    @JvmStatic
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    @JvmStatic
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0 && (ctx !is ContextThemeWrapper || ctx.themeResId != theme)) ContextThemeWrapper(ctx, theme) else ctx

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = createIntent(ctx, activity, params)
        // The stub adds FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity, while Anko's helper
        // starts the intent without that flag.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>) =
        act.startActivityForResult(createIntent(act, activity, params), requestCode)

    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is Array<*> -> @Suppress("UNCHECKED_CAST") when {
                value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String?>)
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable?>)
                else -> intent.putExtra(key, value as Serializable)
            }
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
        return intent
    }
}
