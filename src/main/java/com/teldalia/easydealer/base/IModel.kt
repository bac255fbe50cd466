/*
 * Generic interface for detail, add, page-listing and predicate-based delete operations.
 */
package com.teldalia.easydealer.base

/**
 * Desc : IModel 实体层
 */

interface IModel<R, S> {

    fun detail(param: R)

    fun listPage(datas: ArrayList<S>)

    fun add(param: R)

    fun delete(w: R.() -> Boolean)

}
