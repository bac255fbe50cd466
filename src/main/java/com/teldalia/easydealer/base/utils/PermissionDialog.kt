/*
 * Builds a dialog in code with a padded message above two equal-width buttons. Button clicks go to
 * the listener set through setListener and pass the dialog itself; neither click dismisses the
 * dialog on its own.
 */
package com.teldalia.easydealer.base.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Permission prompt: a message with a left and a right button, each handed to the listener. */
class PermissionDialog(context: Context) : Dialog(context) {

    interface PermissionListener {
        fun onLeftBtn(dialog: PermissionDialog)
        fun onRightBtn(dialog: PermissionDialog)
    }

    private val messageTv = TextView(context).apply { setPadding(48, 48, 48, 48) }
    private val leftTv = TextView(context).apply { text = "取消"; gravity = Gravity.CENTER; setPadding(0, 36, 0, 36) }
    private val rightTv = TextView(context).apply { text = "去设置"; gravity = Gravity.CENTER; setPadding(0, 36, 0, 36) }
    /**
     * Null until setListener is called, so clicks before that do nothing.
     */
    private var listener: PermissionListener? = null

    init {
        // The back key and outside touches cannot close it, so closing is left to the button
        // listener or the caller.
        setCancelable(false)
        val buttons = LinearLayout(context)
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(leftTv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(rightTv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(messageTv)
        root.addView(buttons)
        setContentView(root)
        leftTv.setOnClickListener { listener?.onLeftBtn(this) }
        rightTv.setOnClickListener { listener?.onRightBtn(this) }
    }

    fun setMessage(message: String) { messageTv.text = message }
    fun setLeftBtn(text: String) { leftTv.text = text }
    fun setRightBtn(text: String) { rightTv.text = text }
    fun setListener(listener: PermissionListener) { this.listener = listener }
}
