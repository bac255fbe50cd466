/*
 * Binds message items into rows of the fragment_home_mid_menu_message_item layout. Each item's
 * title and time strings are written as given into two text views, with no formatting or fallback,
 * so the time shows exactly as stored.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.ui.HomeTopMsgUIData

class HomeMessageAdapter(context: Context, data: MutableList<HomeTopMsgUIData> = mutableListOf()) : CommonAdapter<HomeTopMsgUIData>(context,
        data, R.layout.fragment_home_mid_menu_message_item) {
    override fun bindData(holder: ViewHolder, data: HomeTopMsgUIData, position: Int) {
        holder.getView<TextView>(R.id.home_mid_message_menu_title).text = data.title
        holder.getView<TextView>(R.id.home_mid_message_menu_time).text = data.time
    }
}
