/*
 * Click handler for the box-code "on" switch: it flips the on label, sets the off label to the
 * opposite, then refreshes through updateBottleLayout.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R

class ProductCustomImportActivityUIInitBoxCodeLayoutLambda1 (private val thisApply: ProductCustomImportActivity, private val ui: ProductCustomImportActivityUI): View.OnClickListener {
    override fun onClick(p0: View?) {
        thisApply.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected =
            !thisApply.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected
        // This reads "on" after its flip, so exactly one label is selected: "on" going false to
        // true leaves "off" false.
        thisApply.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected =
            !thisApply.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected
        ui.updateBottleLayout()
    }

}
