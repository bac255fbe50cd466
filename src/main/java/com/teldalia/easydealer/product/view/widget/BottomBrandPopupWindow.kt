package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.teldalia.easydealer.R

class BottomBrandPopupWindow(context: Context) : BrandPopupWindow(context) {

    /**
     * This runs during superclass construction, so it must not read this subclass's own
     * properties. Only the layout differs from the parent.
     */
    override fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.widget_bottom_popup_window_brand, null)
    }
}
