package com.teldalia.easydealer.base.widget

/**
 * Tells EmptyHelper.handle whether to show the replacement view or hide it.
 */
interface DisplayHandler {
    fun isDisplay(): Boolean
}
