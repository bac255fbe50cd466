/*
 * Wraps workbench menu data for display, and derives read-only properties from the wrapped beans
 * on each access rather than copying them.
 */
package com.teldalia.easydealer.workbench.bean

import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

class WorkBenchMenuGroupUIData(
    var title : String? = null,
    var showSubTitle: Boolean,
    var showInterval : Boolean,
    var data: WorkbenchMenuData.WorkbenchMenuItem) {

    /**
     * Falls back in order, so a null titleName with moduleKey "orders" gives "orders", and both
     * null gives "".
     */
    val subTitle: String get() = data.titleName ?: data.moduleKey ?: ""

    /**
     * A nested class, not inner, so it holds no reference to an enclosing group instance.
     */
    class WorkBenchMenuUIData(var isInMyApps: Boolean, var data: WorkbenchMenuData.MenuItemData) {

        val icon: String? get() = data.iconUrl

        // 0 when the menu item has no local icon resource
        val iconId: Int get() = data.iconId ?: 0

        val title: String? get() = data.iconName

        val action: Int get() = data.itemType
    }
}
