/*
 * Declares a single-method callback that receives a Result holding a status code, a message and
 * typed data, with SUCCESS and FAIL codes provided.
 */
package com.aries.mobi.aani

/**
 * 统一结果回调
 */
interface YApiCallback<T> {

    class Result<T>(var code: Int, var msg: String, var data: T) {
        companion object {
            /**
             * 访问结果成功
             */
            const val SUCCESS = 0x0001

            /**
             * 访问结果出错
             */
            const val FAIL = 0x0000
        }
    }

    /**
     * 访问结果回调
     */
    fun callback(result: Result<T>)
}
