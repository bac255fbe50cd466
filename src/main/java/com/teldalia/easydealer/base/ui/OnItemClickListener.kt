/*
 * Callback CommonAdapter invokes with a clicked row's item and index.
 */
package com.teldalia.easydealer.base.ui

interface OnItemClickListener<T> {
    fun onItemClick(data: T, position: Int)

}
