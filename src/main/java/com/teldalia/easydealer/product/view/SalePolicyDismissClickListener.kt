/*
 * Closes the sale-policy AlertDialog when its view is clicked, with no other effect.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.view.View

internal class SalePolicyDismissClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
