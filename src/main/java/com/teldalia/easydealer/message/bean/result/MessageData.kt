/*
 * Holds one message record; every property is mutable and defaults to an empty string or zero, so
 * an instance can be built with no arguments.
 */
package com.teldalia.easydealer.message.bean.result

data class MessageData(
    var messageId : String = "",
    var title : String = "",
    var content : String = "",
    var skipBusinessId : String = "",
    var richContent : String = "",
    var noticeType : Int = 0,
    var state : Int = 0,
    var userId : String = "",
    var createTime : String = "",
    var iconUrl : String = ""
)
