/*
 * Closes the unified-price AlertDialog on click and changes nothing else, so no typed price is
 * kept.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.view.View

internal class UnifiedPriceDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
