package com.aries.mobi.aani.api.log.bean

/**
 * 打印参数
 *
 * @property tag TAG
 * @property msg MSG
 */
data class LogPrintParamVO(var tag: String, var msg: String)
