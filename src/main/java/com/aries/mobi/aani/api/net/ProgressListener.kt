package com.aries.mobi.aani.api.net

/**
 * Called after each chunk is written, so it fires many times per transfer.
 */
interface ProgressListener {
    /**
 * 刷新数据
 *
 * @param hasWrittenLen 已写入的长度
 * @param totalLen      总长度
 * @param hasFinish     是否写入完成
 */
    fun onProgress(hasWrittenLen: Long, totalLen: Long, hasFinish: Boolean)
}
