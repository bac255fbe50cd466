/*
 * Adapts the brand popup to CategoryBrandData.Brand items and shows it in a bottom-popup layout.
 * The list constructor keeps the original items and passes converted Brand rows to setList. The
 * listener wrapper maps a chosen Brand back to its original item.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.result.CategoryBrandData

class BottomBrandPopupWindow(context: Context) : BrandPopupWindow(context) {
    private var brands: List<CategoryBrandData.Brand> = listOf()

    constructor(context: Context, list: List<CategoryBrandData.Brand>) : this(context) {
        brands = list
        // Each item is converted to a Brand with its brandId as a string, its name and its
        // firstDisplayCategoryId.
        setList(list.map { Brand(it.brandId.toString(), it.brandName, it.firstDisplayCategoryId) })
    }

    interface BottomPopClickListener {
        fun selectB(brand: CategoryBrandData.Brand)
        fun reloadData(s: String?)
    }

    fun setOnBottomPopClickListener(listener: BottomPopClickListener) {
        mOnClickListener = object : OnClickListener {
            override fun onCompleteCategoryAndBrand(brand: Brand?) {
                // Matches on brandId as text, the form it was converted to above; a null brand or
                // no match calls nothing.
                brands.firstOrNull { it.brandId.toString() == brand?.brandId }?.let { listener.selectB(it) }
            }

            // Only the search key is passed on; the page number is dropped.
            override fun onReload(searchKey: String, pageNun: Int) = listener.reloadData(searchKey)
        }
    }


    override fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.widget_bottom_popup_window_brand, null)
    }
}
