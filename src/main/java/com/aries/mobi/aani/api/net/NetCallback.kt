package com.aries.mobi.aani.api.net

/**
 * <p>名        称：NetCallback
 * <p>描        述：返回回执
 */
interface NetCallback<T> {
    fun callback(result: Result<T>)

    class Result<S> {
        var code: Int = 0
        var msg: String? = ""
        var data: S?=null

        companion object {
            /**
             * 请求结果-成功
             */
            val SUCCESS = 0

            /**
             * 请求结果-失败
             */
            var FAIL = 1
                /**
                 * Outside code can read FAIL but cannot change it.
                 */
                private set
        }

        /**
         * 构造方法
         * @property code 返回代码
         * @property msg 返回提示信息
         * @property data 返回数据结构
         */
        constructor(code: Int, msg: String? = "", data: S){
            this.code = code
            this.msg = msg
            this.data = data
        }
    }
}
