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
            // A null helpImage skips the load, so the ImageView keeps whatever it was already
            // showing.
            data.helpImage?.let { helpImage -> Glide.with(holder.itemView).load(helpImage).into(it) }
        }
    }
}
