package com.teldalia.easydealer.base.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {

    /**
     * One Toast is shared by all calls and reused; later calls change its text and duration.
     */
    private var toast: Toast? = null

    /**
     * 短时间显示Toast
     *
     * @param context   上下文
     * @param text  显示的内容-字符串
     */
    fun shortToast(context: Context?, text: String?) {

        if (context == null) {
            return
        }

        var resultMessage: String? = text
        // Null or empty text falls back to a default message.
        if (resultMessage.isNullOrEmpty()) {
            resultMessage = "网络繁忙"
        }

        // Application context keeps the shared Toast from holding an activity.
        val applicationContext = context.applicationContext
        // Duration is set again on each call, so the shared Toast shows short here even after
        // a longToast call, and the reverse.
        if (toast == null) {
            toast = Toast.makeText(applicationContext, resultMessage, Toast.LENGTH_SHORT)
        } else {
            toast?.setText(resultMessage ?: "")
            toast?.duration = Toast.LENGTH_SHORT
        }
        toast!!.show()
    }

    /**
     * 短时间显示Toast
     *
     * @param context   上下文
     * @param resid  显示的内容-资源文件
     */
    fun shortToast(context: Context?, @StringRes resid: Int) {
        context?.let {
            val message = context.resources.getString(resid)
            shortToast(context, message)
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param context   上下文
     * @param text  显示的内容-字符串
     */
    fun longToast(context: Context?, text: String?) {
        if (context == null) {
            return
        }

        var resultMessage: String? = text
        if (resultMessage == null || resultMessage.isEmpty()) {
            resultMessage = "网络繁忙"
        }

        val applicationContext = context.applicationContext
        if (toast == null) {
            toast = Toast.makeText(applicationContext, resultMessage, Toast.LENGTH_LONG)
        } else {
            toast?.setText(resultMessage ?: "")
            toast?.duration = Toast.LENGTH_LONG
        }
        toast!!.show()
    }

    /**
     * 长时间显示Toast
     *
     * @param context   上下文
     * @param resid  显示的内容-资源文件
     */
    fun longToast(context: Context, @StringRes resid: Int) {
        val message = context.resources.getString(resid)
        longToast(context, message)
    }
}
