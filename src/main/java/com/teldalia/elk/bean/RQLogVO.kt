package com.teldalia.elk.bean

import android.content.Context
import com.teldalia.elk.LogReportManager

/**
 * ELK log request body: the app code, the business event and level, the report (app, device and
 * business details) and the send time ("yyyy-MM-dd-HH-mm-ss", set when sent).
 */
class RQLogVO(var appCode: String, context: Context, info: BusinessInfo?) {
    var event: String? = info?.event
    var level: String? = info?.level
    var content: ReasonVO = LogReportManager.getInstance(context).let { ReasonVO(it.appInfo, it.deviceInfo, info ?: BusinessInfo()) }
    var time: String = ""
}
