/*
 * Binds TracesData rows into a timeline list, showing each entry's description and createTime with
 * connector lines above and below its icon.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.TracesData

class TracesItemAdapter constructor(context: Context, tracesDatas: MutableList<TracesData> = ArrayList()) :
    CommonAdapter<TracesData>(context, tracesDatas, R.layout.dialog_traces_list_item) {

    override fun bindData(holder: ViewHolder, data: TracesData, position: Int) {
        // The first row hides its top line and the last row hides its bottom line, so the timeline
        // has no loose ends. A single-row list hides both.
        holder.getView<TextView>(R.id.tv_traces_icon_top_line).visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        // Compares against the size of the adapter's current mData. For example, with 4 items only
        // position 3 hides its bottom line.
        holder.getView<TextView>(R.id.tv_traces_icon_bottom_line).visibility = if (position == mData.size - 1) View.INVISIBLE else View.VISIBLE
        holder.getView<TextView>(R.id.tv_traces_state).text = data.description
        holder.getView<TextView>(R.id.tv_traces_time).text = data.createTime
    }

}
