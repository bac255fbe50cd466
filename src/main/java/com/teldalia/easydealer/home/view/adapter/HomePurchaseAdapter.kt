/*
 * Shows purchase entries as rows with a title text and an icon image. The icon is loaded
 * asynchronously through Glide from whatever model the item's icon field holds.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.ui.HomeTopPurchaseUIData

class HomePurchaseAdapter(context: Context, data: MutableList<HomeTopPurchaseUIData> = mutableListOf()) : CommonAdapter<HomeTopPurchaseUIData>(
    context, data, R.layout.fragment_home_mid_menu_purchase_item
) {
    override fun bindData(holder: ViewHolder, data: HomeTopPurchaseUIData, position: Int) {
        holder.getView<TextView>(R.id.home_mid_purchase_menu_title).text = data.title
        val img = holder.getView<ImageView>(R.id.home_mid_purchase_menu_icon)
        // Glide.with(itemView) ties the request to the lifecycle of the view's host, and into
        // cancels any earlier Glide request aimed at the same ImageView.
        Glide.with(holder.itemView).load(data.icon).into(img)
    }
}
