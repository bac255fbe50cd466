/*
 * A quantity editor with two counters. Each counter writes its field's number into the bound
 * InOrOutStockDataUI whenever its text changes, then notifies the listener. The +/- buttons only
 * rewrite the text, so they go through the same watcher. setViews binds a row and fills the fields
 * and labels.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.teldalia.easydealer.product.bean.ui.InOrOutStockDataUI

/** Quantity editor of one stock row: packages and units, each with -, a number field and +. */
class ProductEditNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnChangeListener {
        fun onChange()
    }

    private var onChangeListener: OnChangeListener? = null
    private var data: InOrOutStockDataUI? = null
    private val packageEdit = EditText(context)
    private val unitEdit = EditText(context)
    private val packageName = TextView(context)
    private val unitName = TextView(context)

    init {
        orientation = HORIZONTAL
        addCounter(packageEdit, packageName) { data?.packageCount = it }
        addCounter(unitEdit, unitName) { data?.unitCount = it }
    }

    private fun addCounter(edit: EditText, name: TextView, store: (Int) -> Unit) {
        edit.inputType = InputType.TYPE_CLASS_NUMBER
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // While no row is bound, including during setViews, text changes neither store a
                // value nor notify the listener.
                if (data == null) return
                // Empty or non-numeric text is stored as 0.
                store(s.toString().toIntOrNull() ?: 0)
                onChangeListener?.onChange()
            }
        })
        // Steps from the current text (0 if it is not a number) and never goes below 0; setting
        // the text fires the watcher, which stores the value.
        fun step(by: Int) = edit.setText(maxOf(0, (edit.text.toString().toIntOrNull() ?: 0) + by).toString())
        addView(TextView(context).apply { text = "-"; setOnClickListener { step(-1) } })
        addView(edit)
        addView(TextView(context).apply { text = "+"; setOnClickListener { step(1) } })
        addView(name)
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        onChangeListener = listener
    }

    fun setViews(data: InOrOutStockDataUI) {
        // Unbinding first stops the setText calls below from writing the new row's numbers into
        // the previously bound row or firing onChange; the new row is bound only at the end.
        this.data = null
        packageEdit.setText(data.packageCount.toString())
        unitEdit.setText(data.unitCount.toString())
        packageName.text = data.packageName
        unitName.text = data.unitName
        this.data = data
    }
}
