/*
 * Kotlin extension helpers used across the app: Anko builders for a tab layout and a RecyclerView,
 * in-place list edits, number and phone formatting, dp/px conversion, text-change listeners,
 * request-parameter merging and reflective creation of a generic type argument. The functions
 * share no state, and each works only on its receiver and arguments.
 */
package com.teldalia.easydealer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.base.mPaas.PageRequest
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.EmptyHelper
import java.lang.reflect.ParameterizedType
import java.math.BigDecimal
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.commonTabLayout(theme: Int = 0, init: CommonTabLayout.() -> Unit): CommonTabLayout {
    return ankoView({ CommonTabLayout(it, null) }, theme, init)
}

inline fun ViewManager.recyclerView(theme: Int = 0, init: RecyclerView.() -> Unit): RecyclerView {
    return ankoView({ RecyclerView(it, null) }, theme, init)
}

/**
 * Clears in place only when the list is an ArrayList; any other List is left untouched. After the
 * smart cast, clear() resolves to ArrayList's own member, not to this extension.
 */
fun <T : Any?> List<T>.clear() {
    if (this is ArrayList) {
        clear()
    }
}

/**
 * Follows the same rule as clear: data is appended only to an ArrayList receiver.
 */
fun <T : Any?> List<T>.addAll(data: List<T>) {
    if (this is ArrayList) {
        addAll(data)
    }
}

inline fun android.view.View.bindEmptyView(v: View, handler: DisplayHandler): EmptyHelper {
    return EmptyHelper(this, v, handler)
}

/**
 * A null format falls back to "%.2f", so 3.14159 gives "3.14". String.format uses the default
 * locale, so the decimal separator can vary.
 */
fun Double.keepTwoDecimalPlaces(formatTmp: String? = "%.2f"): String {
    return String.format(formatTmp ?: "%.2f", this)
}

fun BigDecimal.keepTwoDecimalPlaces(formatTmp: String? = "%.2f"): String {
    return String.format(formatTmp ?: "%.2f", this.toDouble())
}



// 给参数值添加默认参数
fun HashMap<String, String>.addBaseParam(basePageRequest: PageRequest): PageRequest {
    // Returns a new PageRequest and leaves basePageRequest unchanged. The receiver's entries are
    // written over a copy of the base params, so on a duplicate key the receiver wins: base
    // {page=1} plus receiver {page=2, id=5} gives {page=2, id=5}.
    val param = PageRequest()
    param.appId = basePageRequest.appId
    param.request = basePageRequest.request
    val paramTemp = HashMap<String, String>()
    basePageRequest.param?.forEach {
        paramTemp[it.key] = it.value
    }
    param.param = paramTemp
    if (param.param == null) {
        param.param = HashMap()
    }
    this.forEach {
        param.param!![it.key] = it.value
    }
    return param
}

/**
 * Replaces indices 3 to 6 only when the string is longer than 7 characters: "13812345678" becomes
 * "138****5678".
 */
fun String.hidePhonePart(): String {
    return if (this.length > 7) {
        this.substring(0, 3) + "****" + this.substring(7, this.length)
    } else
        this
}

/**
 * Resources
 */
fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

/**
 * Both conversions scale by display density: at density 2.0, dp2px turns 10dp into 20px and px2dp
 * turns 20px into 10dp.
 */
fun px2dp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

/**
 * EditText
 * 编辑框相关
 */
inline fun EditText.setOnTextChanged(crossinline onTextChanged: (text: CharSequence, start: Int, before: Int, count: Int) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = onTextChanged.invoke(text, start, before, count)
})

inline fun EditText.onAfterTextChanged(crossinline afterTextChanged: (text: String) -> Unit) = addTextChangedListener(object : TextWatcher {
    // Hands the finished text to the callback as a String; the other two callbacks do nothing.
    override fun afterTextChanged(editable: Editable?) = afterTextChanged.invoke(editable.toString())

    override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
})

/**
 * Takes the type argument at position from o's generic superclass and reduces it to its raw class.
 * For class A : Base<Foo, Bar> with position 1 this gives Bar, which is then built with its no-arg
 * constructor.
 */
inline fun <reified T : Any> Any.getParameterizedInstance(o: Any, position: Int): T? {
    try {
        val type = o.javaClass.genericSuperclass
        val paramType = type as ParameterizedType
        val argument = paramType.actualTypeArguments[position]
        val classType = when (argument) {
            is Class<*> -> argument
            is ParameterizedType -> argument.rawType as Class<*>
            else -> null
        }
        return (classType as Class<*>).newInstance() as T
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * These overloads take no arguments and use theme 0 with an empty init block.
 */
inline fun ViewManager.commonTabLayout(): CommonTabLayout {
    return ankoView({ CommonTabLayout(it, null) }, 0) { }
}

inline fun ViewManager.recyclerView(): RecyclerView {
    return ankoView({ RecyclerView(it, null) }, 0) { }
}
