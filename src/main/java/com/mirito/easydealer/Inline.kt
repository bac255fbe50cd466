/*
 * Adds two helpers: an append for lists backed by ArrayList, and an EditText hook that hands each
 * finished text change, as a string, to a lambda.
 */
package com.mirito.easydealer

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 行内 functions
 */


fun <T> List<T>.addAll(data: List<T>) {
    // Any other List type is left unchanged; the smart cast makes the next call the ArrayList
    // member rather than this extension.
    if (this is ArrayList<T>) {
        addAll(data)
    }
}


/*****************************监听输入框自定义：start******************************/
/**
 * 监听输入框变化
 */
fun EditText.onAfterTextChanged(afterTextChanged: (text:String?) -> Unit){
    addTextChangedListener(object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    })
}
/*****************************监听输入框自定义：end******************************/
