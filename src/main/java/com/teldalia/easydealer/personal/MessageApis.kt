package com.teldalia.easydealer.personal

/**
 * 消息
 */
object MessageApis {
    //消息列表
    const val MESSAGE_LIST = "applets-message/v1002/messageList"
    //阅读消息
    const val MESSAGE_READ = "applets-message/v1002/read"
}
