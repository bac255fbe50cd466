/*
 * Report categories, each pairing a numeric state with a display label.
 */
package com.teldalia.elk.bean

enum class TypeEnum(val state: Int, val lable: String) {
    Crash(0, "崩溃信息"),
    HttpWarning(1, "Http接口异常"),
    Info(2, "自定义信息")
}
