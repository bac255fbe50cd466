package com.teldalia.easydealer.shop.view.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.shop.bean.result.HelpData

class ShopHelpAdapter(context: Context, data: MutableList<HelpData> = mutableListOf()): CommonAdapter<HelpData>(
    context,
    data,
    R.layout.fragment_shop_help_item
) {
    override fun bindData(holder: ViewHolder, data: HelpData, position: Int) {
        holder.getView<ImageView>(R.id.img_shop_help_title).let {
            // A null helpImage clears the ImageView, so it does not keep whatever it was already
            // showing.
            Glide.with(holder.itemView).load(data.helpImage).into(it)
        }
    }
}
