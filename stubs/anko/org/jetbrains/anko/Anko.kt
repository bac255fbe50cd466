// Stand-in for Anko (org.jetbrains.anko 0.10.x, not served): only the symbols this project calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    /**
     * Both calls do nothing here, where Anko's AnkoContext throws UnsupportedOperationException.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {}
    override fun removeView(view: View) {}

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

/** Holds the one root view added to it; with setContentView it becomes the Activity's content. */
open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    private var myView: View? = null
    override val view: View get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        // If neither ctx nor owner is an Activity, the view is only kept as the root, whereas Anko
        // unwraps ContextWrappers to find the Activity and throws IllegalStateException when there
        // is none.
        if (setContentView) {
            val activity = ctx as? Activity ?: owner as? Activity
            activity?.setContentView(view)
        }
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContextImpl(activity, activity, true))

/** Inflates [layoutId] into this manager's context, adds it and returns its root cast to [T]. */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T {
    val ctx = AnkoInternals.getContext(this)
    val parent = this as? ViewGroup ?: FrameLayout(ctx)
    val view = LayoutInflater.from(ctx).inflate(layoutId, parent, false) as T
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, params)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    @Deprecated("write only") get() = throw UnsupportedOperationException()
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    @Deprecated("write only") get() = throw UnsupportedOperationException()
    set(v) = setBackgroundResource(v)

var ImageView.imageResource: Int
    @Deprecated("write only") get() = throw UnsupportedOperationException()
    set(v) = setImageResource(v)

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this).apply {
        if (title != null) setTitle(title)
        setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    }.show()
}
