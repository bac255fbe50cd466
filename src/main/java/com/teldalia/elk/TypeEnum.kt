/*
 * Pairs each collected log kind with an integer code and label.
 */
package com.teldalia.elk

/**
 * @Desc:类型枚举
 */
enum class TypeEnum private constructor(val type: Int, val lable: String) {
    CRASH(0,"崩溃信息"),
    HTTPWARNING(1,"Http接口异常"),
    INFO(2,"自定义信息"),
}
