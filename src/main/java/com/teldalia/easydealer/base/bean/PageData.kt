/*
 * Generic page wrapper pairing a nullable item list with nullable Pager metadata.
 */
package com.teldalia.easydealer.base.bean

import java.io.Serializable

/**
 * 分页数据：数据列表及分页信息
 */
data class PageData<T>(val dataList: List<T>?, val pager: Pager?) : Serializable {
    companion object {
        private const val serialVersionUID = 1
    }
}
