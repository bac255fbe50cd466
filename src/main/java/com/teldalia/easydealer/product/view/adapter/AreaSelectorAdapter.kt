/*
 * Binds each Area to a selector row: the name is coloured by its selected flag, and at most one of
 * two marker icons is shown, chosen from the area type, its itemId and its selected or mIsCurrent
 * flag. Row taps go, with the bound position and item, to the listener given at construction.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.Area
import org.jetbrains.anko.textColor

class AreaSelectorAdapter(mContext: Context, provinceVO: ArrayList<Area>,var itemOnClickListener: AreaSelectorItemClickListener) :
    CommonAdapter<Area>(mContext, provinceVO, R.layout.activity_area_selector_item) {
    override fun bindData(holder: ViewHolder, data: Area, position: Int) {
        (holder.getView(R.id.tx_area_select_item) as TextView?)?.apply {
            text = data.itemName
            textColor = if (data.selected) {
                Color.parseColor("#FF2F80FB")
            } else {
                Color.parseColor("#FF333333")
            }
        }
        // Country rows and rows whose itemId is "-1" show tx_area_is_last_current only when
        // selected and always hide tx_area_is_current. Every other row hides the first icon and
        // shows tx_area_is_current only when mIsCurrent is true.
        when (data.type) {
            Area.AreaType.Country -> {
                (holder.getView(R.id.tx_area_is_last_current) as ImageView).visibility =
                    if (data.selected) View.VISIBLE else View.GONE
                (holder.getView(R.id.tx_area_is_current) as ImageView).visibility = View.GONE
            }
            else -> {
                if (data.itemId == "-1") {
                    (holder.getView(R.id.tx_area_is_current) as ImageView).visibility = View.GONE
                    if (data.selected) {
                        (holder.getView(R.id.tx_area_is_last_current) as ImageView).visibility =
                            View.VISIBLE
                    } else {
                        (holder.getView(R.id.tx_area_is_last_current) as ImageView).visibility =
                            View.GONE
                    }
                } else {
                    (holder.getView(R.id.tx_area_is_last_current) as ImageView).visibility =
                        View.GONE
                    if (data.mIsCurrent) {
                        (holder.getView(R.id.tx_area_is_current) as ImageView).visibility =
                            View.VISIBLE
                    } else {
                        (holder.getView(R.id.tx_area_is_current) as ImageView).visibility =
                            View.GONE
                    }
                }
            }
        }

        // A new listener is attached on every bind and replaces the old one, so the reported
        // position and data always match the item last bound to this view.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let {
                    itemOnClickListener.onClick(it, position, data)
                }
            }
        })
    }

    interface AreaSelectorItemClickListener {
        fun onClick(v: View, position: Int, data: Area)
    }
}
