/*
 * Builds the top navigation menu from Navigation entries. Each row shows an icon fetched by Glide
 * from iconUrl and the entry's iconName label, using the fragment_home_top_menu_item layout.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.result.HomeIndexData

class HomeTopMenuAdapter(context: Context, data: MutableList<HomeIndexData.Navigation> = mutableListOf()) : CommonAdapter<HomeIndexData.Navigation>(context,
    data, R.layout.fragment_home_top_menu_item){

    override fun bindData(holder: ViewHolder, data: HomeIndexData.Navigation, position: Int) {
        val img = holder.getView<ImageView>(R.id.img_home_top_menu_icon)
        // Unlike HomeMidMenuAdapter, a null or empty iconUrl is handed straight to Glide here
        // instead of clearing the view first.
        Glide.with(holder.itemView).load(data.iconUrl).into(img)
        holder.getView<TextView>(R.id.tv_home_top_menu_name).text = data.iconName
    }
}
