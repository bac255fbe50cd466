/*
 * Routes the product list's item actions to ProductActivityUI. Each
 * ProductItemAdapter.ProductAction callback forwards the item to a dialog or edit handler on ui,
 * and more() opens a bottom Alert sheet whose picked entry is dispatched by the menu's action
 * code. Draft items go to handleDraftEdit and all others to handleEdit, both from the sheet and
 * from edit().
 */
package com.teldalia.easydealer.product.view

import android.view.View
import com.release.alert.Alert
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter

class ProductActionHandler(private val ui: ProductActivityUI) : ProductItemAdapter.ProductAction {
    override fun more(
        data: ProductItemUIData,
        moreMenu: java.util.ArrayList<ProductItemAdapter.Menu>
    ) {
        // The sheet lists menu names in moreMenu order, so the clicked position indexes straight
        // back into moreMenu to find its action.
        Alert(ui.owner).let {
            it.builder(Alert.Type.BOTTOM)
                .addItem(moreMenu.map { it.name }.toTypedArray())
                .setOnItemClickListener(object : Alert.OnAlertItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Action 1 opens the inventory dialog, 2 edits the item and 3 asks to
                        // delete it; for example, a menu entry with action 3 calls
                        // showDeleteWaring, and any other code does nothing.
                        when (moreMenu[position].action) {
                            1 -> ui.showInventoryDialog(data.data)
                            2 -> {
                                if (data.isDraft) ui.handleDraftEdit(data) else ui.handleEdit(data)
                            }
                            3 -> ui.showDeleteWaring(data.data)
                            else -> {
                            }
                        }
                    }
                })
                .show()
        }
    }

    override fun edit(data: ProductItemUIData) {
        if (data.isDraft) ui.handleDraftEdit(data) else ui.handleEdit(data)
    }

    override fun editPrice(data: ProductItemUIData) {

    }

    override fun delete(data: ProductItemUIData) {
        ui.showDeleteWaring(data.data)
    }

    override fun onShelf(data: ProductItemUIData) {
        ui.showEnableProductSkuWaring(data.data)
    }

    override fun offShelf(data: ProductItemUIData) {
        ui.showDisableProductSkuWaring(data.data)
    }

    override fun editInventory(data: ProductItemUIData) {
        ui.showInventoryDialog(data.data)
    }
}
