/*
 * Shows recruit entries as image-only rows: each item's icon is loaded through Glide into the
 * row's image view, and no text is bound.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.ui.HomeTopRecruitUIData

class HomeRecruitAdapter(context: Context, data: MutableList<HomeTopRecruitUIData> = mutableListOf()) : CommonAdapter<HomeTopRecruitUIData>(context,
        data, R.layout.fragment_home_mid_menu_recruit_item) {
    override fun bindData(holder: ViewHolder, data: HomeTopRecruitUIData, position: Int) {
        val img = holder.getView<ImageView>(R.id.home_mid_recruit_menu_icon)
        // Loading is asynchronous, so the image appears after bindData returns; into replaces any
        // earlier request on this ImageView.
        Glide.with(holder.itemView).load(data.icon).into(img)
    }
}
