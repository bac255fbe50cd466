/*
 * Base for paging requests: pageNum and pageSize default to 1 and 10 from the companion constants,
 * and either may be set to null.
 */
package com.teldalia.easydealer.base.bean

import java.io.Serializable

/**
 *只要是分页请求，都需要继承此类
 */
open class BaseRequest(
    var pageNum: Int? = DEFAULT_PAGE_NUM,
    var pageSize: Int? = DEFAULT_PAGE_SIZE,
    var searchKey: String = ""
) : Serializable {

    companion object {
        private const val serialVersionUID = 1
        const val DEFAULT_PAGE_NUM = 1
        const val DEFAULT_PAGE_SIZE = 10
    }
}
