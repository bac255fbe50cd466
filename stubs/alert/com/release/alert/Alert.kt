// Stand-in for com.release.alert.Alert (bottom action-sheet dialog).
package com.release.alert

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class Alert(private val context: Context) {
    enum class Type { BOTTOM, CENTER }

    fun interface OnAlertItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var type = Type.BOTTOM
    private val items = mutableListOf<String?>()
    private var listener: OnAlertItemClickListener? = null

    fun builder(type: Type): Alert = apply { this.type = type }

    fun addItem(vararg items: String?): Alert = apply { this.items.addAll(items) }

    @JvmName("addItemArray")
    fun addItem(items: Array<String>): Alert = apply { this.items.addAll(items) }

    fun setOnItemClickListener(l: OnAlertItemClickListener?): Alert = apply { listener = l }

    fun show() {
        val dialog = Dialog(context)
        val pad = (context.resources.displayMetrics.density * 14).toInt()
        fun row(text: String?, color: Int) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(color)
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
        }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEachIndexed { i, s ->
            list.addView(row(s, Color.BLACK).apply {
                setOnClickListener { v -> dialog.dismiss(); listener?.onItemClick(v, i) }
            }, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 1 })
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#EEEEEE"))
            addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(-1, -2, 1f))
            addView(row("取消", Color.GRAY).apply { setOnClickListener { dialog.dismiss() } },
                LinearLayout.LayoutParams(-1, -2).apply { topMargin = pad / 2 })
        }
        dialog.setContentView(root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(if (type == Type.BOTTOM) Gravity.BOTTOM else Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
}
