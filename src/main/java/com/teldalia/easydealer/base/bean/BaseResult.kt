/*
 * Common response envelope: a success flag, message, desc, serverTime and a generic data payload,
 * Serializable with serialVersionUID 1.
 */
package com.teldalia.easydealer.base.bean

import java.io.Serializable

/**
 * 所有网络请求Result都需要满足此结构
 */
open class BaseResult<T>(
    var success: Boolean = false,
    val message: String = "",
    val desc: String = "",
    val serverTime: String = "",
    var data: T
) : Serializable{
    companion object {
        private const val serialVersionUID = 1
    }
}
