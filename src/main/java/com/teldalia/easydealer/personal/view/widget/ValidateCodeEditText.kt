/*
 * Verification code input that shows a row of one-character TextViews while a hidden EditText
 * holds the real text. init inflates the layout and takes every child of the words container, in
 * order, as a cell. It then hooks the EditText. Each edit goes to the outside watcher's
 * afterTextChanged and is then copied into the cells. drawChild skips drawing the EditText, which
 * still gets input and focus. Gaining focus refills the cells from the trimmed text, and losing
 * focus resets their backgrounds.
 */
package com.teldalia.easydealer.personal.view.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalia.easydealer.R

/**
 * 验证码输入框
 */
class ValidateCodeEditText : FrameLayout {

    private var mEditText: EditText? = null

    /**
     * Cell i shows character i of the text.
     */
    private var mWordViews: MutableList<TextView>? = null

    /**
     * Only afterTextChanged of this watcher is ever called.
     */
    var mRemoteTextWatcher: TextWatcher? = null

    /**
     * Reads and writes go straight to the hidden EditText, so setting this also fires the watcher
     * and refills the cells.
     */
    var text: CharSequence
        get() = mEditText!!.text
        set(s) = mEditText!!.setText(s)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.validata_code_edit_text_view, this)

        val container = findViewById<View>(R.id.words_container) as LinearLayout
        mEditText = findViewById<View>(R.id.input_handler) as EditText
        val childrenCount = container.childCount

        mWordViews = ArrayList()
        for (i in 0..childrenCount - 1) {
            mWordViews?.add(container.getChildAt(i) as TextView)
        }

        mEditText!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (mRemoteTextWatcher != null) {
                    mRemoteTextWatcher!!.afterTextChanged(s)
                }
                fillWords(s)
            }
        })

        mEditText!!.setOnFocusChangeListener({ v, hasFocus ->
            if (hasFocus) {
                val s = mEditText!!.text.toString()

                // strip leading and trailing whitespace
                var firstLetter = true
                var i = 0
                var j = s.length - 1
                while (i <= j) {
                    // Any char at or below the space code counts as whitespace. For "  12 " this
                    // ends with i=2 and j=3, giving "12". An empty or all-space string yields "".
                    val t = s[if (firstLetter) i else j].toInt() <= ' '.toInt()
                    if (firstLetter) {
                        if (!t) {
                            firstLetter = false
                        } else {
                            i++
                        }
                    } else {
                        if (!t) {
                            break
                        }
                        j--
                    }
                }

                fillWords(s.subSequence(i, j + 1).toString())
            } else {
                notFocus()
            }
        })
    }

    private fun notFocus() {
        val textViewArray = mWordViews!!
        for (textView in textViewArray) {
            textView.setBackgroundResource(R.drawable.edit_view_bg_line)
        }
    }

    fun editRequestFocus() {
        mEditText!!.setFocusable(true)
        mEditText!!.setFocusableInTouchMode(true)
        mEditText!!.requestFocus()
        // showSoftInput targets the focused view, so it is posted 500 ms after requestFocus rather
        // than run at once.
        mEditText!!.postDelayed(Runnable {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.
                    showSoftInput(mEditText, 0)
        }, 500)
    }

    private fun fillWords(s: CharSequence?) {
        val textViewList = mWordViews!!

        // Every cell is cleared first so deleted characters disappear; then the first length cells
        // are filled, e.g. "123" with six cells fills cells 0 to 2.
        for (textView in textViewList) {
            textView.text = ""
            textView.setBackgroundResource(R.drawable.edit_view_bg_line)
        }

        if (s != null) {
            val content = s.toString()

            val length = content.length
            for (i in 0..length - 1) {
                val textView = textViewList[i]
                textView.text = content.get(i).toString()
            }
            if (textViewList.size >= length && length >= 0) {

                // Picks the next empty cell, or the last cell when all are full: with six cells,
                // "123" gives 3 and "123456" gives 5.
                val curIndex = if (textViewList.size == length) length - 1 else length
                val textView = textViewList[curIndex] as TextView
                textView.setBackgroundResource(R.drawable.edit_view_bg_line)
            }
        }
    }

    /**
     * Returning true without drawing hides the EditText while it keeps taking touches, focus and
     * input.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (child === mEditText) {
            return true
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * Replaces any earlier watcher; this is the same field as mRemoteTextWatcher.
     */
    fun setRemoteTextWater(watcher: TextWatcher) {
        this.mRemoteTextWatcher = watcher
    }
}
