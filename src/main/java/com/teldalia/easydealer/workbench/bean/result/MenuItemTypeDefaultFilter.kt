/*
 * A predicate that ignores its argument and returns MenuItemType.toDefault()'s result.
 */
package com.teldalia.easydealer.workbench.bean.result

internal object MenuItemTypeDefaultFilter : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean = WorkbenchMenuData.MenuItemData.MenuItemType.toDefault()
}
