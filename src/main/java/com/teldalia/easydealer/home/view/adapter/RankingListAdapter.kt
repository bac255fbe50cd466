/*
 * Renders a ranked product list with a one-based rank badge and the product image, name and
 * category. Each row also carries a price formatted to two decimals with its unit. The top three
 * rows use a different badge background from the rest.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.result.FmcgHotData

class RankingListAdapter(context: Context, data: MutableList<FmcgHotData> = mutableListOf()) : CommonAdapter<FmcgHotData>(context, data,
        R.layout.ranking_list_item) {
    override fun bindData(holder: ViewHolder, data: FmcgHotData, position: Int) {
        // position is zero-based, so the first row shows 1.
        holder.getView<TextView>(R.id.img_rank_icon_tip).text = "${position+1}"
        // Positions 0, 1 and 2 get the top-three badge; position 3 and beyond get the ordinary
        // one.
        holder.getView<TextView>(R.id.img_rank_icon_tip).setBackgroundResource(if (position < 3) R.drawable.icon_rank_top_3 else R.drawable.icon_rank_other)
        val img = holder.getView<ImageView>(R.id.img_rank_icon)
        Glide.with(holder.itemView).load(data.productimg).into(img)
        holder.getView<TextView>(R.id.tv_rank_item_title).text = data.productname
        holder.getView<TextView>(R.id.tv_rank_item_type).text = data.firstdisplaycategory
        // Same price format as HomeHotAdapter but without the prefix or colour span, e.g. 8 with
        // unit U shows ¥8.00U.
        holder.getView<TextView>(R.id.tv_rank_item_price).text = "¥${data.productsellprice?.let { String.format("%.2f", it.toDouble()) }}${data.priceUnit}"
    }
}
