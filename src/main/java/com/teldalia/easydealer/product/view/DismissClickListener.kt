/*
 * Dismisses the wrapped notice dialog on any click of the attached view, ignoring which view was
 * clicked.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog

/**
 * 点击时关闭对话框。
 */
internal class DismissClickListener(
    private val dialog: DefaultNoticeDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
