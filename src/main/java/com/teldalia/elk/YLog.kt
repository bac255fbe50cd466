package com.teldalia.elk

/**
 * @Desc:请求日志
 */
interface YLog<T> {
    /**
     * The values are flags: 16 means save and 1 means report, so 17 means both.
     */
    companion object{
        //0  不保存不上报
        const val CMD_NO_SAVE = 0
        const val CMD_NO_REPORT = 0
        //1  不保存  上报
        const val CMD_REPORT = 1
        //上报历史日志
        const val CMD_REPORT_HIS = 1
        //16 保存  不上报
        const val CMD_SAVE = 16
    }
    val type : Int
    val content : T
}
