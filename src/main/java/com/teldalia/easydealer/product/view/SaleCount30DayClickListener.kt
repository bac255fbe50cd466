/*
 * Handles taps on the 30-day tab of the sales count chart. A tap is ignored when that tab is
 * already selected. Otherwise the tab is marked selected, the 7-day and 90-day tabs are cleared,
 * and ProductDetailActivityUI is asked for the map with the 30-day interval value.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.IntervalDay

/**
 * 销售周期 Tab「30天销售」点击：若当前已选中则忽略，否则只选中第二个并请求 30 天销售数据。
 */
internal class SaleCount30DayClickListener(
    private val activity: ProductDetailActivity,
    private val ui: ProductDetailActivityUI,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val thirdSelected =
            activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).isSelected
        // A second tap on the active tab returns here, so no duplicate request is sent.
        if (thirdSelected) return
        activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).isSelected =
            !activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).isSelected
        activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_7).isSelected =
            !activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).isSelected
        activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_90).isSelected =
            !activity.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).isSelected
        ui.getProductSpecSaleCountMap(IntervalDay.三十日销售.value)
    }
}
