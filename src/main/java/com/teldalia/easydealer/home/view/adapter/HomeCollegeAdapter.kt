/*
 * Binds each college item's title into a row built from the fragment_home_mid_college_item layout.
 * bindData sets only that one text view, and the item list starts empty unless one is passed in.
 */
package com.teldalia.easydealer.home.view.adapter

import android.content.Context
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.home.bean.ui.CollegeData

class HomeCollegeAdapter(context: Context, data: MutableList<CollegeData> = mutableListOf()) : CommonAdapter<CollegeData>(context, data,
        R.layout.fragment_home_mid_college_item) {
    override fun bindData(holder: ViewHolder, data: CollegeData, position: Int) {
        holder.getView<TextView>(R.id.home_mid_college_title).text = data.title
    }
}
