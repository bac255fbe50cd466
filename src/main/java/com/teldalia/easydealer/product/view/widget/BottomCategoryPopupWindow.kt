package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.teldalia.easydealer.R

class BottomCategoryPopupWindow(context: Context) : CategoryPopupWindow(context) {
    /**
     * Everything except the inflated layout comes from CategoryPopupWindow. The parent's
     * construction uses this layout.
     */
    override fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.widget_bottom_popup_window_category, null)
    }
}
