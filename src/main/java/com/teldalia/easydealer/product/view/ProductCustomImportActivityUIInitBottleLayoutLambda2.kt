/*
 * Click handler for the bottle-code "off" switch: it flips the off label's selection, sets the on
 * label to the opposite, then refreshes the bottle layout.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R

class ProductCustomImportActivityUIInitBottleLayoutLambda2 (private val thisApply: ProductCustomImportActivity, private val ui: ProductCustomImportActivityUI): View.OnClickListener {
    override fun onClick(p0: View?) {
        thisApply.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected =
            !thisApply.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected
        // This reads "off" after its flip, so the labels stay mutually exclusive: if "off" goes
        // from false to true, "on" becomes false.
        thisApply.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected =
            !thisApply.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected
        ui.updateBottleLayout()
    }

}
