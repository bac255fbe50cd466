/*
 * Paging metadata carried by PageData: current page, sizes, record and page counts.
 */
package com.teldalia.easydealer.base.bean

data class Pager(
    val currentPage: Int,
    val pageSize: Int,
    val recordCount: Int,
    val totalPage: Int,
    val offset: Int,
    val limitnum: Int,
    val previousPage: Int
)
