/*
 * Carries one event's business data, with level defaulting to "ERROR", while also acting as a list
 * of extra key/value pairs.
 */
package com.teldalia.elk.bean

/**
 * 业务相关的信息
 * 比如请求信息、返回结果等，依业务场景而定
 */
class BusinessInfo(var event: String? = "",
                            var level: String? = "ERROR",
                            var parameter: String? = "",
                            var remark: String? = "",
                            var response: String? = "")
    : ArrayList<Pair<String, String>>() {

    /**
     * Returns the same instance so calls chain.
     */
    fun addItem(param: Pair<String, String>): BusinessInfo {
        add(param)
        return this
    }
}
