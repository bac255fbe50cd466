package com.teldalia.elk

/**
 * @Desc:请求日志
 */
interface YMulLog<T> : YLog<T>{

}
