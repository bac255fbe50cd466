/*
 * Applies the price typed in the unified-price dialog to the national-price label of the product
 * detail screen, then closes the dialog.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import kotlin.jvm.internal.Ref

internal class UnifiedPriceSaveClickListener(private val dialog: AlertDialog, private val ui: ProductDetailActivityUI, private val viewRef: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        val price = dialog.findViewById<EditText>(R.id.et_unified_price_value).text.toString()
        ui.saleStrategyRequest
        // A price of "12" with priceUnit "kg" shows "12元/kg"; the text is used as typed, without
        // parsing.
        ui.owner.findViewById<TextView>(R.id.tv_national_price).text = "${price}元/${ui.saleStrategyRequest.priceUnit}"
        dialog.dismiss()
    }
}
