/*
 * Pairs a title with a mutable list of entries, which starts empty rather than null.
 */
package com.teldalia.easydealer.personal.bean.result

/**
 * 数据助理
 */
data class AssistantData(
    var title:String? = "",
    var array: MutableList<AssistantInfoData>? = ArrayList(),
) {
    /**
     * skipState starts null, while both text fields start empty.
     */
    data class AssistantInfoData(
        var title:String? = "",
        var butName:String? = "",
        var skipState:Int? = null
    )
}
