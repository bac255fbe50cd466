/*
 * Copies each given shelf-life string, unchanged and unparsed, into ui.mRequest.monthOfShelfLife.
 */
package com.teldalia.easydealer.product.view

import android.widget.EditText

class ProductCustomImportActivityUIMonthListener(
    private val filterText: EditText,
    private val ui:ProductCustomImportActivityUI
) : (String) -> Unit {
    override fun invoke(month: String) {
        ui.mRequest.monthOfShelfLife = month
    }

}
