/*
 * Applies the chosen return type: its value goes into the sale strategy request and its label into
 * the tv_min_limit_return view.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.release.alert.Alert
import com.teldalia.easydealer.R

internal class ReturnTypeItemClickListener(private val parent: ReturnTypeClickListener):
    Alert.OnAlertItemClickListener{
    override  fun onItemClick(p: View?, position: Int) {
        // The position must still match returnTypes as it was when the sheet was built, since both
        // lines index that list directly.
        parent.ui.saleStrategyRequest.returnType = parent.ui.returnTypes[position].value
        (parent.ui.owner as ProductDetailActivity).findViewById<TextView>(R.id.tv_min_limit_return).text =  parent.ui.returnTypes[position].label
    }
}
