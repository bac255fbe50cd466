/*
 * Copies the typed sale quantity into the detail UI's sale specification, shows its tips and
 * closes the dialog.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.teldalia.easydealer.R
import kotlin.jvm.internal.Ref

internal class SaleNumSaveClickListener(private val dialog: AlertDialog, private val ui: ProductDetailActivityUI, private val viewRef: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Text that isn't an integer, such as "2.5", returns early: the quantity is unchanged and
        // the dialog stays open; "3" sets 3.
        ui.updateSaleSpecification.quantity = viewRef.findViewById<EditText>(R.id.et_sale_num_value).text.toString().toIntOrNull() ?: return
        ui.showSaleSpecificationTips()
        dialog.dismiss()
    }
}
