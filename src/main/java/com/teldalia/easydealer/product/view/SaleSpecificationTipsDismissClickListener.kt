/*
 * Dismisses the given DefaultNoticeDialog on click; the clicked view itself is ignored.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog

internal class SaleSpecificationTipsDismissClickListener(private val dialog: DefaultNoticeDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
