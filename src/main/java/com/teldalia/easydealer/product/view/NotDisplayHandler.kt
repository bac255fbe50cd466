/*
 * Display handler whose isDisplay always returns false.
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.base.widget.DisplayHandler

class NotDisplayHandler: DisplayHandler {
    override fun isDisplay(): Boolean {
        return false
    }
}
