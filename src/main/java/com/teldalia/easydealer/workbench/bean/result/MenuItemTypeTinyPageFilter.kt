/*
 * A predicate that binds text, skip and page for later calls.
 */
package com.teldalia.easydealer.workbench.bean.result

internal class MenuItemTypeTinyPageFilter(private val text: String, private val skip: WorkbenchMenuData.MenuItemData.SkipEnum, private val page: String) : (Any) -> Boolean {
    /**
     * Each call forwards the bound values with its argument to toTinyPage.
     */
    override fun invoke(it: Any): Boolean =
            WorkbenchMenuData.MenuItemData.MenuItemType.toTinyPage(text, skip, page, it)
}
