/*
 * Small UI helpers: one click listener shared across several views, short toasts through
 * ToastUtils, and hiding the soft keyboard for the receiving Activity's window.
 */
package com.teldalia.easydealer.base.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils

/**
 * 根据控件标尺设置多种监听
 */
fun setViewsOnClickListener(listener: View.OnClickListener, vararg views: View) {
    for (view in views) {
        view.setOnClickListener(listener)
    }
}

/**
 * The receiver is unused; ToastUtils shows the message itself.
 */
fun Context.showToast(tips: String) {
    ToastUtils.showShort(tips)
}

fun Fragment.showToast(tips: String) {
    ToastUtils.showShort(tips)
}

/**
 * The JvmName keeps this static function from clashing with the Context extension's identical JVM
 * signature.
 */
@JvmName("showToastIn") fun showToast(context: Context, tips: String) = context.showToast(tips)

/* 隐藏输入键盘，调用方需为 Activity */
fun Context.hideSoftInput() {
    val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (inputMethodManager != null) {
        // Throws ClassCastException for a non-Activity Context, such as the application context.
        val decorView = (this as Activity).window.decorView
        inputMethodManager.hideSoftInputFromWindow(decorView.windowToken, 0)
    }
}
