/*
 * Closes the given import activity through finish() when the attached view is clicked.
 */
package com.teldalia.easydealer.product.view

import android.view.View

internal class TitleBackClickListener(private val activity: ProductCustomImportActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
