/*
 * On click, opens a bottom alert that lists the three unit labels from
 * ImportProductRequest.ShelfLiveUnitType. Picking one stores that unit's value as a string in
 * ui.mRequest.shelfLifeUnit and shows its label in the shelf-life unit text view.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.release.alert.Alert
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.request.ImportProductRequest

private class ProductCustomImportActivityUIShelfLifeUnitClickListener(
    private val thisApply: ProductCustomImportActivity,
    private val ui:ProductCustomImportActivityUI
):View.OnClickListener {
    override fun onClick(view: View) {
        // The array order fixes the mapping: the same array turns the tapped position back into
        // both its label and its enum entry.
        val array = arrayOf(
            ImportProductRequest.ShelfLiveUnitType.年.type,
            ImportProductRequest.ShelfLiveUnitType.月.type,
            ImportProductRequest.ShelfLiveUnitType.日.type
        )
        Alert(ui.owner as Context)
            .builder(Alert.Type.BOTTOM)
            .addItem(*array)
            .setOnItemClickListener(object : Alert.OnAlertItemClickListener {
                override fun onItemClick(itemView: View?, position: Int) {
                    ui.mRequest.shelfLifeUnit = (
                        ImportProductRequest.ShelfLiveUnitType.get(array[position]).value.toString())
                    thisApply.findViewById<TextView>(R.id.tx_shelf_life_unit_select).text = array[position]
                }
            })
            .show()
    }
}
