/*
 * Wraps a failure in an exception that carries a message to show. A string that is given is used
 * as is. Otherwise the message comes from parseErrorString, called on the throwable or on a new
 * Throwable when none is given.
 */
package com.teldalia.easydealer.base.exception

import android.util.Log

import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.core.parseErrorString
import com.teldalia.easydealer.login.view.LoginActivity

import org.jetbrains.anko.startActivity

class AppException : Exception {
    var errorMsg: String = ""

    constructor(error: String?) : super() {
        errorMsg = error ?: parseError(null)
    }

    constructor(throwable: Throwable?) : super() {
        // The cause is logged in full here, but only the parsed text is kept.
        Log.e("AppException", "msg : ${throwable?.message}", throwable)
        errorMsg = parseError(throwable)
    }

    // 解析错误
    private fun parseError(throwable: Throwable?): String {
        return (throwable ?: Throwable()).parseErrorString()
    }

    private fun handleNoToken() {
        if (errorMsg == "100102009") {
            App.instance.startActivity<LoginActivity>()
        }
    }
}
