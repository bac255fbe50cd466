/*
 * Binds menu entries, each with a name, a description and a local drawable icon, into rows of the
 * fragment_home_mid_normal_menu_item layout.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.ui.HomeMidMenuData

class HomeMidNormalMenuAdapter(context: Context, data: MutableList<HomeMidMenuData> = mutableListOf()) : CommonAdapter<HomeMidMenuData>(context, data,
        R.layout.fragment_home_mid_normal_menu_item) {
    override fun bindData(holder: ViewHolder, data: HomeMidMenuData, position: Int) {
        holder.getView<TextView>(R.id.home_mid_normal_menu_name).text = data.name
        holder.getView<TextView>(R.id.home_mid_normal_menu_des).text = data.des
        // data.icon is used as a drawable resource id and looked up through the image view's
        // Resources. An id that names no drawable throws Resources.NotFoundException, so icon must
        // always hold a valid drawable id.
        holder.getView<ImageView>(R.id.home_mid_normal_image).setImageDrawable(holder.getView<ImageView>(R.id.home_mid_normal_image).resources.getDrawable(data.icon))
    }
}
