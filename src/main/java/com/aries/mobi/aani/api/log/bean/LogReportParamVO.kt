package com.aries.mobi.aani.api.log.bean

import android.content.Context
import com.teldalia.elk.YLog
import com.teldalia.elk.bean.BusinessInfo

/**
 * 上报参数
 *
 * @property context Context
 * @property log 上报日志体
 */
data class LogReportParamVO(var context: Context, var log: YLog<BusinessInfo>)
