/*
 * Extension helpers for short toasts and notice dialogs. toast builds a short Toast and shows it
 * only for non-empty text, cancelling it otherwise. The alert variants build a DefaultNoticeDialog
 * with an optional title and content, apply an init block last and return the dialog without
 * calling show. The Fragment versions delegate to the host activity and yield null when there is
 * none.
 */
package com.teldalia.easydealer.base.ui

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog

fun Context.toast(message: CharSequence?): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        if (message.isNullOrEmpty()) {
            cancel()
        } else {
            show()
        }
    }
}

@JvmName("toastIn") fun toast(context: Context, message: CharSequence?): Toast = context.toast(message)

fun Fragment.alert(message: String, title: String? = null, init: (DefaultNoticeDialog.() -> Unit)? = null) =
        this.activity?.alert(message, title, init)

fun Context.alert(message: String = "", title: String? = null, init: (DefaultNoticeDialog.() -> Unit)? = null): DefaultNoticeDialog {
    val dialog = DefaultNoticeDialog(this)
    title?.let { dialog.setTitle(it) }
    dialog.setContent(message)
    // init runs after title and content are set, so it can override either one.
    init?.invoke(dialog)
    return dialog
}

fun Fragment.alert(message: Int, title: Int? = null, init: (DefaultNoticeDialog.() -> Unit)? = null) =
        this.activity?.alert(message, title, init)

fun Context.alert(message: Int, title: Int? = null, init: (DefaultNoticeDialog.() -> Unit)? = null): DefaultNoticeDialog {
    val dialog = DefaultNoticeDialog(this)
    title?.let { dialog.setTitle(it) }
    dialog.setContent(message)
    init?.invoke(dialog)
    return dialog
}
