package com.aries.mobi.aani.api.log.bean

import android.content.Context
import com.teldalia.elk.LogProcessor

/**
 * 初始化参数
 *
 * @property context 上下文
 * @property productKey 产品Key
 * @property uerKey 用户Key
 * @property debug Debug模式
 * @property defaultTag 预设日志TAG
 * @property processor 配置接口
 */
data class LogInitParamVO(
    var context: Context,
    var productKey: String,
    var uerKey: String,
    var debug: Boolean,
    var defaultTag: String,
    var processor: LogProcessor?=null
)
