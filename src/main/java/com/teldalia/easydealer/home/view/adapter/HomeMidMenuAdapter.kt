package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

class HomeMidMenuAdapter(context: Context, data: MutableList<WorkbenchMenuData.MenuItemData> = mutableListOf()) : CommonAdapter<WorkbenchMenuData.MenuItemData>(context, data, R.layout.fragment_home_mid_menu_item) {
    override fun bindData(holder: ViewHolder, data: WorkbenchMenuData.MenuItemData, position: Int) {
        holder.getView<TextView>(R.id.home_mid_menu).text = data.iconName
        val icon = holder.getView<ImageView>(R.id.home_mid_menu_icon)
        // A null or empty URL starts no Glide request; the icon view's pending load is cancelled and its
        // drawable cleared. dontAnimate shows the image without Glide's default fade-in.
        if (!TextUtils.isEmpty(data.iconUrl)) {
            Glide.with(holder.itemView).load(data.iconUrl).dontAnimate().into(icon)
        } else {
            Glide.with(holder.itemView).clear(icon)
            icon.setImageDrawable(null)
        }
    }
}
