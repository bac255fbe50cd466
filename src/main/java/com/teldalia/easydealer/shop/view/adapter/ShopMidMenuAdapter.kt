/*
 * Binds each ApplicationData entry to a menu row by putting its iconName in the label and loading
 * its iconUrl image with Glide into the icon view.
 */
package com.teldalia.easydealer.shop.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.shop.bean.result.ApplicationData

class ShopMidMenuAdapter(context: Context, data: MutableList<ApplicationData> = mutableListOf()) : CommonAdapter<ApplicationData>(context, data,R.layout.fragment_shop_mid_menu_item) {

    override fun bindData(holder: ViewHolder, data: ApplicationData, position: Int) {
        holder.getView<TextView>(R.id.tv_shop_mid_menu).text = data.iconName
        holder.getView<ImageView>(R.id.img_shop_mid_menu_icon).let {
           // Glide is tied to the row's view, so a load started here is linked to that view's
           // lifecycle rather than to the whole activity.
           Glide.with(holder.itemView).load(data.iconUrl).into(it)
        }
    }


}
