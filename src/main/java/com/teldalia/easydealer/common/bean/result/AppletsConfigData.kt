/*
 * Label and numeric value pair returned by the applets configuration endpoint.
 */
package com.teldalia.easydealer.common.bean.result

import java.util.ArrayList

/**
 * 前端小程序配置文件Data
 * */
data class AppletsConfigData(
    var label : String? = "",
    var value: Int? = null
) {

    companion object {
        /**
         * Scans in list order and returns the first entry whose value equals v, or null when none
         * match; a null v matches the first entry whose value is null.
         */
        fun getByValue(
            datas: ArrayList<AppletsConfigData>,
            v: Int?
        ): AppletsConfigData? {
            datas.forEach {
                if (it.value == v) {
                    return it
                }
            }
            return null
        }
    }
}
