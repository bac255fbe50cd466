/*
 * Lists workbench menu items as search results, each row showing the item's iconName and its icon
 * loaded from iconUrl with Glide.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

class SearchAppAdapter(context: Context, datas: MutableList<WorkbenchMenuData.MenuItemData> = mutableListOf())
    : CommonAdapter<WorkbenchMenuData.MenuItemData>(context, datas, R.layout.search_app_list_item) {


    override fun bindData(holder: ViewHolder, data: WorkbenchMenuData.MenuItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_search_app_name).text = data.iconName
        // Loading into the row's ImageView through Glide replaces any earlier request on that
        // view, so a recycled row does not keep an older icon.
        Glide.with(holder.itemView).load(data.iconUrl).into(holder.getView<ImageView>(R.id.img_search_app_icon))
    }


}
