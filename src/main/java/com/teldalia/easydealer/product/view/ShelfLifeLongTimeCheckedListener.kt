/*
 * Copies each check-state change of the attached button into ui.mRequest.shelfLifeLongTime, so the
 * request follows the toggle.
 */
package com.teldalia.easydealer.product.view

import android.widget.CompoundButton

internal class ShelfLifeLongTimeCheckedListener(private val activity: ProductCustomImportActivity, private  val ui: ProductCustomImportActivityUI) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        ui!!.mRequest.shelfLifeLongTime = isChecked
    }
}
