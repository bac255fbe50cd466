/*
 * Fills each hot-product row with three things: a rank icon picked by position, the product name,
 * and a price label. The price label is a spannable string whose currency-and-amount tail is
 * coloured #F95000. Only the first three positions get an icon, and every later row has its icon
 * cleared.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.result.FmcgHotData

class HomeHotAdapter(context: Context, data: MutableList<FmcgHotData> = mutableListOf()) :
    CommonAdapter<FmcgHotData>(context, data, R.layout.fragment_home_mid_menu_hot_item) {
    override fun bindData(holder: ViewHolder, data: FmcgHotData, position: Int) {
        // Positions 0, 1 and 2 map to home_hot_1 to home_hot_3; any other position clears the icon.
        when (position) {
            0 -> holder.getView<ImageView>(R.id.img_home_mid_hot_menu_icon).setImageResource(R.drawable.home_hot_1)
            1 -> holder.getView<ImageView>(R.id.img_home_mid_hot_menu_icon).setImageResource(R.drawable.home_hot_2)
            2 -> holder.getView<ImageView>(R.id.img_home_mid_hot_menu_icon).setImageResource(R.drawable.home_hot_3)
            else -> holder.getView<ImageView>(R.id.img_home_mid_hot_menu_icon).setImageDrawable(null)
        }
        holder.getView<TextView>(R.id.tv_home_mid_hot_menu_title).text = data.productname
        // The sell price is converted to Double and formatted with two decimals before the unit is
        // appended, so 12.5 with unit U gives ¥12.50U.
        val str = "易久批批发价：¥${data.productsellprice?.let { String.format("%.2f", it.toDouble()) }}${data.priceUnit}"
        // The span start of 7 is the length of the seven-character prefix before ¥, so any edit to
        // that prefix text needs the offset changed to match.
        val builder = SpannableStringBuilder(str)
        // highlight from the currency sign to the end
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#F95000")),7,str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.tv_home_mid_hot_menu_jp_price).text = builder
    }
}
