/*
 * Open menu-item bean: title, skipType (default 1) and optional targetUrl.
 */
package com.teldalia.easydealer.base.bean

open class BaseMenuItemData(
    var title: String = "",
    var skipType: Int = 1,
    var targetUrl: String? = null
)
