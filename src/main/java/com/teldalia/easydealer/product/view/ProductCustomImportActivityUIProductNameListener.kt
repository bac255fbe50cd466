/*
 * Copies each given string, even an empty one, straight into ui.mRequest.productName with no
 * trimming.
 */
package com.teldalia.easydealer.product.view

import android.widget.EditText

private class ProductCustomImportActivityUIProductNameListener(
    private val filterText: EditText,
    private val ui:ProductCustomImportActivityUI,
) : (String) -> Unit {
    override fun invoke(value: String) {
        ui.mRequest.productName = value
    }
}
