package com.aries.mobi.aani.api.log.bean

/**
 * 本地保存参数
 *
 * @property testVar 本地保存参数
 */
data class LogSaveParamVO(var testVar: String) {}
