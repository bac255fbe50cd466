/*
 * Makes the category popup use a bottom-popup layout. When it is built from a list, setList fills
 * it at once.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.result.CategoryData

class BottomCategoryPopupWindow(context: Context) : CategoryPopupWindow(context) {
    constructor(context: Context, list: List<CategoryData>) : this(context) {
        setList(list)
    }

    interface BottomPopupClickListener {
        fun complete(selectS: CategoryData.CategoryWithChild?, selectF: CategoryData?)
        fun reload(searchKey: String)
    }

    fun setCompeleteCatrgory(listener: BottomPopupClickListener) {
        setOnClickListener(object : OnCategoryClickListener {
            // Adapts the two-argument click to the caller's interface, which takes the child first
            // and the parent category second.
            override fun onClick(category: CategoryData?, child: CategoryData.CategoryWithChild?) = listener.complete(child, category)
        })
    }

    override fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.widget_bottom_popup_window_category, null)
    }
}
