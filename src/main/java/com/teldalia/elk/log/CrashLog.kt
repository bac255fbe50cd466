/*
 * Turns a Throwable into an ERROR-level BusinessInfo of type 17, tagged with the user id, a
 * timestamp and the stack trace as text. The record is rebuilt on each read of content, so the
 * time recorded is when content is read, not when the crash happened.
 */
package com.teldalia.elk.log

import com.teldalia.elk.YLog
import com.teldalia.elk.bean.BusinessInfo
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

class CrashLog(var uId: String, var e: Throwable?) : YLog<BusinessInfo> {

    override val content: BusinessInfo get() {
        val businessInfo = BusinessInfo()
        businessInfo.level = "ERROR"
        businessInfo.event = "崩溃信息"
        businessInfo.parameter = ""
        businessInfo.response = ""
        businessInfo.addItem("mUid" to uId)
        businessInfo.addItem(
            "happen time" to SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
        )
        businessInfo.addItem("reason" to getThrowableMsg(e))
        return businessInfo
    }

    fun getThrowableMsg(e: Throwable?): String {
        // A null throwable gives an empty reason, not an error.
        if (e == null) {
            return ""
        }
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        var cause: Throwable? = e.cause

        // After the top trace, each cause in the chain is printed again on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        return stringWriter.toString()
    }

    override val type: Int get() {
        return 17
    }
}
