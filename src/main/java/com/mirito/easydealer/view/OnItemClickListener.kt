/*
 * A callback that receives a clicked row's item and its adapter position.
 */
package com.mirito.easydealer.view

interface OnItemClickListener<in T> {
    fun onItemClick(data: T, position: Int)
}
